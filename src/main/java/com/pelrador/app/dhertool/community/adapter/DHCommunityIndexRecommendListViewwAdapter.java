/*
 * List adapter over String items. It passes the context, list and row layout straight to
 * BaseListAdapter, which inflates each row from layoutResId.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.util.List;

/**
 * The element type is String, while the constructor takes a raw List.
 */
public class DHCommunityIndexRecommendListViewwAdapter extends BaseListAdapter<String> {

    public DHCommunityIndexRecommendListViewwAdapter(Context context,
                                                     List list, int layoutResId) {
        super(context, list, layoutResId);
    }

    /**
     * 为convertview绑定数据
     * @param helper 重用holder对象，其中存有convertview子视图的集合
     * @param item 与convertview对应的数据对象
     */
    @Override
    public void convert(CommonViewHolder helper, String item) {
    }
}
