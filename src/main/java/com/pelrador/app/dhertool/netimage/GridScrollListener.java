/*
 * Loads the next page of the grid when scrolling stops with the last cell in view. onScroll
 * records whether the end is visible, and onScrollStateChanged, on reaching idle, requests more
 * items starting at the current item count. The activity's loading flag, set here and cleared by
 * PageCallback, keeps scrolling from starting a second request while one is pending.
 */
package com.pelrador.app.dhertool.netimage;

import android.widget.AbsListView;

import com.pelrador.app.dhertool.netimage.loader.CategoryLoader;

class GridScrollListener implements AbsListView.OnScrollListener {

    final DHNetImageGridViewActivity activity;
    boolean atEnd;

    GridScrollListener(DHNetImageGridViewActivity activity) {
        this.activity = activity;
        atEnd = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (atEnd && scrollState == SCROLL_STATE_IDLE && !activity.loading) {
            activity.loading = true;
            // The offset is the number of items already shown, e.g. 24 loaded items ask for the
            // page starting at 24.
            CategoryLoader.getInstance().loadByType(activity.sourceType, activity.category, activity.tag,
                    activity.adapter.getCount(), new PageCallback(this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible 18, 6 visible, 24 in total gives 18 + 6 = 24, so the end is in view;
        // an empty grid never counts as at the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            atEnd = true;
        } else {
            atEnd = false;
        }
    }
}
