/*
 * Runs each time the strip goes idle, through the helper's scroll listener.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.support.v7.widget.RecyclerView;

/**
 * When the strip stops scrolling, brings the thumbnail nearest the middle exactly to the middle,
 * as far as the strip can scroll that way.
 */
class AdapterScrollListener implements HorizontalListHelper.OnAdapterScrollListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;
    final HorizontalListHelper helper;

    AdapterScrollListener(DHChooserHorizontalRecyclerViewAdapter adapter, HorizontalListHelper helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public void onScrollStopped(RecyclerView recyclerView) {
        int offset = helper.getCenterOffset(recyclerView);
        // An offset of 0 means the strip is already centred or has no item cell. The
        // canScrollHorizontally check stops a snap past the strip's end, for example for a first
        // cell that cannot reach the middle.
        if (offset != 0 && recyclerView.canScrollHorizontally(offset)) {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }
}
