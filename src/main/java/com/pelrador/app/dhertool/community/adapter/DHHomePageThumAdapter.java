/*
 * Two-layout adapter for a homepage's article thumbnails. The DHMultiItemTypeSupport passed in
 * picks the delete layout when articleExt is present with status 0, and the staggered grid layout
 * otherwise. convert binds only grid tiles: each sets its height ratio and picture, and a tap
 * opens DHCommunityArticalDetailsActivity with the whole item serialized in a Bundle.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.activity.DHCommunityArticalDetailsActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.DHStaggeredGridItemView;

import java.util.List;

public class DHHomePageThumAdapter extends DHMultiItemCommonAdapter<DHArticleBean.ArticleDataListDetails> {

    public DHHomePageThumAdapter(Context context, List<DHArticleBean.ArticleDataListDetails> list) {
        super(context, list, new DHMultiItemTypeSupport<DHArticleBean.ArticleDataListDetails>() {

            @Override
            public int getLayoutId(int position, DHArticleBean.ArticleDataListDetails o) {

                // A null articleExt falls through to the grid layout. For example, status 0 gives
                // the delete layout, and status 1 or a missing articleExt gives the grid.
                if (o.articleExt != null && o.articleExt.status == 0) {

                    return R.layout.dh_artical_thum_delete_ui;
                } else {
                    return R.layout.dh_staggered_grid_item_ui;
                }
            }

            @Override
            public int getViewTypeCount() {
                // Two types, matching the two layouts that getLayoutId can return.
                return 2;
            }

            @Override
            public int getItemViewType(int position, DHArticleBean.ArticleDataListDetails o) {

                // This must match getLayoutId: type 0 pairs with the delete layout and type 1 with
                // the grid, so reused views get the right layout.
                if (o.articleExt != null && o.articleExt.status == 0) {

                    return 0;
                } else {
                    return 1;
                }
            }

        });
    }

    @Override
    public void convert(CommonViewHolder helper, final DHArticleBean.ArticleDataListDetails item) {
        // The delete layout has no case, so those rows bind nothing beyond their inflated layout.
        switch (helper.getLayoutId()) {
            case R.layout.dh_staggered_grid_item_ui:
                // item.articleExt may be null here; its flowHeight and flowWidth are read for the
                // height ratio only when it is present.
                final DHStaggeredGridItemView dhStaggeredGridItemView = helper.getView(R.id.staggere_grid);
                //设定已有高宽
                if (item.articleExt != null) {
                    dhStaggeredGridItemView.setHeightRatio(item.articleExt.flowHeight / item.articleExt.flowWidth);
                }
                //添加文章
                dhStaggeredGridItemView.setStyleImg(mContext, item);

                //添加点击事件
                dhStaggeredGridItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //启动文章详情页

                        Intent intent = new Intent(mContext, DHCommunityArticalDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole item is passed as a Serializable, so the details page gets its
                        // own copy rather than an index.
                        bundle.putSerializable("community_hashtag_artical_data_artical", item);
                        intent.putExtra("community_hashtag_artical_data", bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }
}
