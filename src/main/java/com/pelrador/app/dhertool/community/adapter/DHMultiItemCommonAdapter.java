/*
 * Lets one list show rows with different layouts by handing the view-type count, each item's type
 * and each item's layout to a DHMultiItemTypeSupport. When no support object is given, every call
 * falls back to the single-layout behaviour of BaseListAdapter. For each row, getView asks the
 * support object for a layout id, gets a CommonViewHolder for that layout, binds it through
 * convert and returns the holder's root view.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;

import java.util.List;

/**
 * 多样式的adapter
 */
public abstract class DHMultiItemCommonAdapter<T> extends BaseListAdapter<T> {
    protected DHMultiItemTypeSupport<T> mMultiItemTypeSupport;

    public DHMultiItemCommonAdapter(Context context, List<T> datas,
                                    DHMultiItemTypeSupport<T> multiItemTypeSupport) {
        // Passes -1 as the layout id because, when a support object is set, getView takes the
        // layout from it for each row.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemTypeSupport != null)
            return mMultiItemTypeSupport.getViewTypeCount();
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Android requires each returned type to lie between 0 and getViewTypeCount() - 1, so the
        // support object must keep these two methods consistent.
        if (mMultiItemTypeSupport != null)
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));

        return super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rootView;
        if (mMultiItemTypeSupport == null) {
            rootView = super.getView(position, convertView, parent);
        } else {
            // The layout is chosen per row, so one list can mix layouts. The type and layout
            // answers for an item should match, or recycled views of another layout may be passed
            // in as convertView.
            int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
            CommonViewHolder holder = CommonViewHolder.obtain(mContext,
                    convertView, parent, layoutId, position);
            convert(holder, getItem(position));
            rootView = holder.getConvertView();
        }
        return rootView;
    }

}
