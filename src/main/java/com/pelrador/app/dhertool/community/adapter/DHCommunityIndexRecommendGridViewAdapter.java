/*
 * Adapter for community recommendation articles. It hands the context, item list and row layout to
 * BaseListAdapter, which builds each row from layoutResId.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;

import java.util.List;

/**
 * 存放社区推荐列表适配器
 */
public class DHCommunityIndexRecommendGridViewAdapter extends BaseListAdapter<DHArticleBean.ArticleDataListDetails> {


    /**
     * The raw List parameter means the element type of the caller's list is not checked when
     * compiling.
     */
    public DHCommunityIndexRecommendGridViewAdapter(Context context,
                                                    List list, int layoutResId) {
        super(context, list, layoutResId);
    }

    /**
     * 为convertview绑定数据
     *
     * @param helper 重用holder对象，其中存有convertview子视图的集合
     * @param item   与convertview对应的数据对象
     */
    @Override
    public void convert(CommonViewHolder helper, DHArticleBean.ArticleDataListDetails item) {
    }

}
