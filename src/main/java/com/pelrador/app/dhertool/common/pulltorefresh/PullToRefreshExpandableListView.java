/*
 * Supplies an ExpandableListView whose footer and scroll listener are an AbsListFooter, and
 * reports the top once the first row is fully in place. onRefreshComplete ends both states.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with pull-down refresh and a load-more footer.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    /** Called when a scroll ends at the bottom of the list. */
    public interface OnPullToBottomListener {
        void onPullToBottom();
    }

    /**
     * Assigned inside createRefreshableView during the super constructor; an initializer here
     * would run afterwards and wipe it.
     */
    private AbsListFooter mFooter;

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        listView.setId(android.R.id.list);
        mFooter = new AbsListFooter(context);
        // Added as not selectable, with no data object.
        listView.addFooterView(mFooter.view, null, false);
        listView.setOnScrollListener(mFooter);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ExpandableListView list = getRefreshableView();
        // An empty or not yet laid out list counts as being at the top, so pulling still works.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // A top edge at or below the padding means the first row is not scrolled up at all.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setListViewScrollListener(final OnPullToBottomListener listener) {
        // Null clears the footer's listener, which stops load-more entirely.
        mFooter.listener = listener == null ? null : new AbsListFooter.OnBottomListener() {
            @Override
            public void onBottom() {
                listener.onPullToBottom();
            }
        };
    }

    /** Ends the load-more state and shows the text in the footer ("" hides it). */
    public void setFootTv(String text) {
        mFooter.reset(text);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        mFooter.reset("");
    }
}
