/*
 * Puts a ScrollView inside the pull-to-refresh container. A pull counts as a refresh only when the
 * content is scrolled fully up.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView with pull-down refresh; its XML child goes into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(android.R.id.list);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // getScrollY is 0 at the top and grows as the content moves up, so only the fully
        // scrolled-up position is ready.
        return getRefreshableView().getScrollY() == 0;
    }
}
