/*
 * Acts as its own scroll listener and calls onLoadingMore once the last row is visible, then sets
 * a loading flag. The flag blocks every further call until onRefreshFinish clears it.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that asks its listener for more rows once its last row scrolls into view,
 * and not again until onRefreshFinish.
 */
public class DHCustomExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onLoadingMore();
    }

    private OnRefreshListener mListener;
    /**
     * True from the call to onLoadingMore until onRefreshFinish.
     */
    private boolean mLoading;

    public DHCustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnScrollListener replaces the listener, so another call from outside would stop
        // load-more.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void onRefreshFinish() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With first 10, visible 5 and total 15, 10 + 5 ≥ 15 starts a load. An empty list (total
        // 0) never starts one.
        if (!mLoading && mListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onLoadingMore();
        }
    }
}
