/*
 * When footers exist, setAdapter wraps the given adapter in FooterAdapter, so the grid sees the
 * adapter's cells followed by one cell per footer view. Positions below the inner count go to the
 * inner adapter, and the rest index into footerViews. Observers are registered on both the wrapper
 * and the inner adapter, so changes to the inner data reach the grid directly.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that shows footer views as the last cells, after the adapter's own cells. Footer views
 * must be added before the adapter is set.
 */
public class DHGridViewWithHeaderAndFooter extends GridView {

    /**
     * FooterAdapter reads this list on each call, so its count includes every footer added so far.
     */
    private final ArrayList<View> footerViews = new ArrayList<>();

    public DHGridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public DHGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no footers or a null adapter the grid gets the adapter unwrapped.
        super.setAdapter(footerViews.isEmpty() || adapter == null ? adapter : new FooterAdapter(adapter));
    }

    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter inner;

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount() + footerViews.size();
        }

        @Override
        public Object getItem(int position) {
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Footer cells are never enabled, so not all items are.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps footer views out of the grid's view recycling, so a
            // footer is never handed to the inner adapter as convertView.
            return position < inner.getCount() ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < inner.getCount()) {
                return inner.getView(position, convertView, parent);
            }
            // For example, with 6 inner cells, position 7 returns the second footer.
            return footerViews.get(position - inner.getCount());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registering on the inner adapter lets its notifyDataSetChanged reach the grid
            // without the wrapper passing it on.
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }
    }
}
