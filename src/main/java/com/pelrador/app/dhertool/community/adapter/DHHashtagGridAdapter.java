/*
 * Binds hashtag articles into staggered grid tiles, sizing each tile from the article's flow
 * height and width. A tap opens DHHashtagArticalListActivity. The full article list is handed over
 * through AppHelper, and the tapped position, the topic name and the optional type and presenter
 * go in a Bundle under one extra key.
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

/**
 * 存放Hashtag瀑布流的文章列表
 * <p>
 */
public class DHHashtagGridAdapter extends BaseListAdapter<DHArticleBean.ArticleDataListDetails> {

    /**
     * Sent as the article list page's name extra on every click.
     */
    String topicName;

    /**
     * Optional; stays null when the four-argument constructor is used.
     */
    IPresenter iPresenter;

    /**
     * Sent as the type extra only when not null.
     */
    String desc;

    public DHHashtagGridAdapter(Context context, List<DHArticleBean.ArticleDataListDetails> list, String topicName, String desc) {
        // The row layout is fixed to the staggered grid item, so callers pass no layout id.
        super(context, list, R.layout.dh_staggered_grid_item_ui);
        this.topicName = topicName;
        this.desc = desc;
    }

    public DHHashtagGridAdapter(Context context, List<DHArticleBean.ArticleDataListDetails> list, String topicName, String desc, IPresenter iPresenter) {
        // Delegates to the four-argument constructor, then adds the presenter.
        this(context, list, topicName, desc);
        this.iPresenter = iPresenter;
    }

    /**
     * 为convertview绑定数据
     *
     * @param helper 重用holder对象，其中存有convertview子视图的集合
     * @param item   与convertview对应的数据对象
     */
    @Override
    public void convert(final CommonViewHolder helper, final DHArticleBean.ArticleDataListDetails item) {
        DHStaggeredGridItemView dhStaggeredGridItemView = helper.getView(R.id.staggere_grid);
        //设定已有高宽
        dhStaggeredGridItemView.setHeightRatio(item.articleExt.flowHeight / item.articleExt.flowWidth);
        //添加文章
        dhStaggeredGridItemView.setStyleImg(mContext, item);
        //添加点击事件
        dhStaggeredGridItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动文章列表页

                Intent intent = new Intent(mContext, DHHashtagArticalListActivity.class);
                Bundle bundle = new Bundle();
                // The whole list goes through AppHelper rather than the Bundle, and only this
                // row's position travels in the extras.
                AppHelper.setArticleList( (List) mDatas);
                // The presenter is sent with putSerializable, so it travels inside the Bundle and
                // is added only when set.
                if (iPresenter != null) {
                    bundle.putSerializable("community_hashtag_artical_data_presenter", iPresenter);
                }
                // Position is read from the holder at click time; it indexes the list just passed
                // to AppHelper.
                bundle.putInt("community_hashtag_artical_data_position", helper.getPosition());
                if (desc != null) {
                    bundle.putString("community_hashtag_artical_data_type", desc);
                }
                bundle.putString("community_hashtag_artical_data_name", topicName);
                // All values are nested in one Bundle, so the receiving activity must read this
                // extra's Bundle, not top-level extras.
                intent.putExtra("community_hashtag_artical_data", bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
