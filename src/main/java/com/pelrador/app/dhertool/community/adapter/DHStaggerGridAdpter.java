/*
 * Binds article cards in a staggered grid. Each card gets its image and a height ratio taken from
 * the article's flow size. Tapping a card opens DHHashtagArticalListActivity at that card's
 * position. The whole list is handed over through AppHelper, while a Bundle carries the position,
 * the topic name, the optional type and the optional presenter.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.activity.DHHashtagArticalListActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.presenter.IPresenter;
import com.pelrador.app.dhertool.community.view.DHStaggeredGridItemView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

public class DHStaggerGridAdpter extends BaseListAdapter<DHArticleBean.ArticleDataListDetails> {

    /**
     * Null when the four-argument constructor is used; it is then left out of the Bundle.
     */
    IPresenter iPresenter;
    String topicName;
    String desc;

    public DHStaggerGridAdpter(Context context, List<DHArticleBean
            .ArticleDataListDetails> datas,String name, String type) {
        super(context, datas, R.layout.dh_staggered_grid_item_ui);
        this.topicName = name;
        // Stored from the type argument; sent under the type key only when not null.
        this.desc = type;
    }
    public DHStaggerGridAdpter(Context context, List<DHArticleBean
            .ArticleDataListDetails> datas,String name, String type,IPresenter iPresenter) {
        this(context,datas,name,type);
        this.iPresenter = iPresenter;
    }

    @Override
    public void convert(final CommonViewHolder holder, DHArticleBean.ArticleDataListDetails
            object) {
        final DHStaggeredGridItemView myGridView = (DHStaggeredGridItemView) holder.getView(R
                .id.staggere_grid);

        myGridView.setStyleImg(mContext, object);
        // Height over width, so each card keeps its image's proportions.
        myGridView.setHeightRatio(object.articleExt.flowHeight / object.articleExt.flowWidth);
        myGridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DHHashtagArticalListActivity.class);
                Bundle bundle = new Bundle();
                // The list goes through AppHelper rather than the Intent; the Bundle only carries
                // the position within it.
                AppHelper.setArticleList(mDatas);
                if (iPresenter!=null){
                    bundle.putSerializable("community_hashtag_artical_data_presenter", iPresenter);
                }
                // Read when the card is tapped, so it gives the position this holder was last
                // bound to.
                bundle.putInt("community_hashtag_artical_data_position", holder.getPosition());
                if(desc!=null){
                    bundle.putString("community_hashtag_artical_data_type", desc);
                }
                // Always put, even when topicName is null.
                bundle.putString("community_hashtag_artical_data_name",topicName);
                intent.putExtra("community_hashtag_artical_data", bundle);
                mContext.startActivity(intent);
            }
        });

    }

}
