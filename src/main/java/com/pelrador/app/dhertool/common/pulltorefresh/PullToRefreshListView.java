/*
 * Puts a ListView inside the pull-to-refresh container and adds an AbsListFooter row that is also
 * the list's scroll listener, so a scroll ending at the bottom can start load-more.
 * setListViewScrollListener wraps the caller's listener as the footer's OnBottomListener. Ending a
 * refresh or a load-more resets the footer with empty text, and setNotDataFooterText resets it
 * with a message. mFooter is created in createRefreshableView, so the footer methods here rely on
 * that having run first.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;

/**
 * ListView with pull-down refresh and a load-more footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** Called when a scroll ends at the bottom of the list. */
    public interface ListViewScrollListener {
        void onPullToBottom();
    }

    /** The same listener under the name some screens use. */
    public interface OnPullToBottomListener extends ListViewScrollListener {
    }

    /**
     * This one object is both the footer row and the list's scroll listener.
     */
    private AbsListFooter mFooter;
    /**
     * Built by the first setCommEmty call and kept afterwards, so later calls add nothing.
     */
    private View mEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The list carries an empty header row, so item positions count from 1 (the screens
        // subtract 1 to index their data).
        listView.addHeaderView(new View(context), null, false);
        mFooter = new AbsListFooter(context);
        // Added as not selectable, so the footer row is never picked as an item.
        listView.addFooterView(mFooter.view, null, false);
        // The footer is the list's scroll listener; another OnScrollListener set on the list would
        // replace it as listener.
        listView.setOnScrollListener(mFooter);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // A list with no data or no laid-out rows counts as being at its top. The check also keeps
        // getChildAt(0) below from returning null.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // Otherwise the first row (the empty header) must be visible, with its top at or below the
        // top padding.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Passing null clears the callback. Otherwise each bottom report from the footer calls the
     * caller's onPullToBottom.
     */
    public void setListViewScrollListener(final ListViewScrollListener listener) {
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
        mFooter.reset("");
    }

    /**
     * Does the same footer reset as after a refresh, but leaves the pull-down state alone.
     */
    public void onLoadMoreComplete() {
        mFooter.reset("");
    }

    /** Shows the common empty page when the list has no rows. */
    public void setCommEmty() {
        // Only the first call builds the page. The empty page fills the wrapper around the list,
        // and setEmptyView makes the list show it in its own place while the adapter is empty.
        if (mEmptyView == null) {
            mEmptyView = View.inflate(getContext(), R.layout.loading_page_empty, null);
            mRefreshableViewWrapper.addView(mEmptyView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            getRefreshableView().setEmptyView(mEmptyView);
        }
    }
}
