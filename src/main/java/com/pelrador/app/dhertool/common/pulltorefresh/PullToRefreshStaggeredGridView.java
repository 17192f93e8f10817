/*
 * Puts a StaggeredGridView inside the pull-to-refresh container and adds the same load-more footer
 * as the list version. The footer row is also the grid's scroll listener: when a scroll ends at
 * the bottom, it calls the listener adapted in setListViewScrollListener. Ending a refresh resets
 * the footer with empty text, and setNotDataFooterText resets it with a message. mFooter exists
 * only after createRefreshableView has run.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.etsy.android.grid.StaggeredGridView;
import com.pelrador.app.dhertool.R;

/**
 * Etsy StaggeredGridView with pull-down refresh and a load-more footer.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {

    /** Called when a scroll ends at the bottom of the grid. */
    public interface OnStaggeredPullToBottomListener {
        void onPullToBottom();
    }

    /**
     * This one object is both the footer row and the grid's scroll listener.
     */
    private AbsListFooter mFooter;
    /**
     * Built by the first setCommEmty call and reused afterwards.
     */
    private View mEmptyView;

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        StaggeredGridView grid = new StaggeredGridView(context, attrs);
        // This grid gets NO_ID, unlike the other wrapped views, which take android.R.id.list.
        grid.setId(View.NO_ID);
        mFooter = new AbsListFooter(context);
        grid.addFooterView(mFooter.view, null, false);
        // The footer is the grid's scroll listener; setting another listener on the grid would
        // replace it.
        grid.setOnScrollListener(mFooter);
        return grid;
    }

    @Override
    protected boolean isReadyForPullStart() {
        StaggeredGridView grid = getRefreshableView();
        // A grid with no items laid out counts as being at its top. The check also keeps
        // getChildAt(0) from returning null.
        if (grid.getChildCount() == 0) {
            return true;
        }
        // Otherwise the first item must be visible, with its top at or below the top padding.
        return grid.getFirstVisiblePosition() == 0
                && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setListViewScrollListener(final OnStaggeredPullToBottomListener listener) {
        // Passing null clears the callback. Otherwise each bottom report from the footer reaches
        // the caller's onPullToBottom.
        mFooter.listener = listener == null ? null : new AbsListFooter.OnBottomListener() {
            @Override
            public void onBottom() {
                listener.onPullToBottom();
            }
        };
    }

    /** Ends the load-more state and shows the text in the footer ("" hides it). */
    public void setNotDataFooterText(String text) {
        mFooter.reset(text);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Clears any load-more state after the refresh ends.
        mFooter.reset("");
    }

    /** Shows the common empty page when the grid has no items. */
    public void setCommEmty() {
        // Only the first call builds the page. It fills the wrapper around the grid, and the grid
        // shows it while the adapter is empty.
        if (mEmptyView == null) {
            mEmptyView = View.inflate(getContext(), R.layout.loading_page_empty, null);
            mRefreshableViewWrapper.addView(mEmptyView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            getRefreshableView().setEmptyView(mEmptyView);
        }
    }
}
