/*
 * Builds two children in its constructor: a zero-height header with a spinner, and a weighted
 * frame around the view the subclass creates; XML children are rerouted into that view.
 * onInterceptTouchEvent decides when a downward pull starts. onTouchEvent grows the header with
 * the finger and, on release, either starts a refresh or collapses the header. mRefreshing makes
 * setRefreshing a no-op until onRefreshComplete, and while it is set, touches can be held back
 * from the list.
 */
package com.pelrador.app.dhertool.common.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical wrapper that holds the refreshable view under a refresh header. Pulling down while the
 * refreshable view is at its top shows the header; releasing past the header height starts a
 * refresh and calls the OnRefreshListener. onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull down from the top to refresh. */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header grows at half the finger's travel: a 200 pixel pull gives a 100 pixel header.
     */
    private static final float FRICTION = 2.0f;

    T mRefreshableView;
    FrameLayout mRefreshableViewWrapper;
    private LinearLayout mHeader;
    /**
     * 50 dp is both the refreshing header's height and the release threshold: 150 pixels at
     * density 3.
     */
    private int mHeaderHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mSupportHead = true;
    private boolean mRefreshing;
    /**
     * False by default, so during a refresh, moves are taken from the list and swallowed.
     */
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> mOnRefreshListener;

    private final int mTouchSlop;
    private float mInitialY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeader.addView(progress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // super.addView skips the override below, which would send the header into the refreshable
        // view. Height 0 keeps the header hidden until pulled.
        super.addView(mHeader, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Called from this constructor, before the subclass's own field initializers run; fields
        // the subclass sets here must not have initializers of their own.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the wrapper all the space the header leaves.
        super.addView(mRefreshableViewWrapper, -1,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Creates the view that is wrapped (list, grid, scroll view). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    /** Whether the pull header is used at all. */
    public void setIsSupportHead(boolean isSupportHead) {
        mSupportHead = isSupportHead;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the refreshing header and calls the OnRefreshListener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        // The flag and header are set before the listener runs, so a listener that completes at
        // once leaves the header hidden.
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** Ends the refreshing state and hides the header. */
    public void onRefreshComplete() {
        // Also clears any drag, so a refresh ended mid-gesture does not keep sizing the header.
        mRefreshing = false;
        mIsBeingDragged = false;
        setHeaderHeight(0);
    }

    private boolean isPullToRefreshEnabled() {
        return mMode == Mode.PULL_FROM_START && mSupportHead;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeader.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Never intercepts the down, so children still receive the gesture's start; only the
        // origin is recorded.
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            if (mRefreshing) {
                // While refreshing the list only scrolls when this is allowed.
                return !mScrollingWhileRefreshingEnabled;
            }
            // A drag starts only downward, past the touch slop, and with the view at its top; an
            // upward move leaves the list in control.
            if (isPullToRefreshEnabled() && ev.getY() - mInitialY > mTouchSlop
                    && isReadyForPullStart()) {
                mIsBeingDragged = true;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            // Outside a drag, events are consumed only while refreshing blocks scrolling.
            return mRefreshing && !mScrollingWhileRefreshingEnabled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop distance counts toward the header: a
                // 320 pixel pull gives 160.
                setHeaderHeight(Math.max(0, (int) ((ev.getY() - mInitialY) / FRICTION)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // At density 3, a 160 pixel header passes 150, refreshes and settles at 150; a 120
                // pixel one collapses.
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    setRefreshing(false);
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return true;
    }
}
