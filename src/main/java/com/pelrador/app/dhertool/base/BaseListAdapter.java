/*
 * Generic ListView adapter: getView gets a holder for the row from CommonViewHolder.obtain with
 * the fixed layout id, lets the subclass fill it through convert, and returns the holder's view.
 */
package com.pelrador.app.dhertool.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: each row is bound through a CommonViewHolder in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is shown.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.obtain(mContext, convertView, parent, layoutId, position);
        // Runs for every row shown, so convert must set every view it uses.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T item);
}
