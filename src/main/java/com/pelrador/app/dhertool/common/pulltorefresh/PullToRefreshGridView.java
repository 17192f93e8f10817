/*
 * Puts a GridView inside the pull-to-refresh container. It supplies the grid and the test for
 * whether the grid is scrolled fully up, which is when a downward pull can count as a refresh.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView with pull-down refresh.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    /** Called when a scroll ends at the bottom of the grid. */
    public interface GridViewScrollListener {
        void onPullToBottom();
    }

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        GridView grid = getRefreshableView();
        // The grid is ready when it has no child views, or when the first item is on screen with
        // its top not above the top padding. The child-count check comes first, so getChildAt(0)
        // is only read once a child is known to exist.
        return grid.getChildCount() == 0 || (grid.getFirstVisiblePosition() == 0
                && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }
}
