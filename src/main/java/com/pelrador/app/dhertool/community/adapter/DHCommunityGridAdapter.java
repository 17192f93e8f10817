/*
 * Grid adapter built on DHMultiItemCommonAdapter, with a type-support object that reports two view
 * types but maps every position to type 0.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;

import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.util.List;

public class DHCommunityGridAdapter extends DHMultiItemCommonAdapter {

    private boolean isMyHome;

    public DHCommunityGridAdapter(Context context, List datas) {
        super(context,datas,new DHMultiItemTypeSupport() {
            @Override
            public int getLayoutId(int position, Object o) {
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, Object o) {
                return  0;
            }
        });
    }

    /**
     * Chains to the two-argument constructor, then records the flag in isMyHome.
     */
    public DHCommunityGridAdapter(Context context, List datas, boolean ismyhome) {
        this(context, datas);
        isMyHome = ismyhome;
    }

    @Override
    public void convert(CommonViewHolder holder, Object o) {

    }
}
