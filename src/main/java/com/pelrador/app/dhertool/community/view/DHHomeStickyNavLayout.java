/*
 * Lays out the top view, a navigation row and a ViewPager in one column, and moves them by
 * scrolling itself between 0 and the top view's height. onMeasure gives the pager all the height
 * left after the other non-top children, so once the top view has scrolled away, the navigation
 * row and pager fill the layout exactly. Touch handling takes over a vertical drag while the top
 * view can still move, and hands it back to the current page once the top view is hidden. Every
 * position change goes through scrollTo, which clamps the value and reports to the listener only
 * when "top fully shown" changes. Drags, flings and flingToTop or flingToNavi all use the same
 * OverScroller and computeScroll loop.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.pelrador.app.dhertool.R;

/**
 * Home page body: a top view (id_stickynavlayout_topview), a navigation row and a ViewPager
 * (id_stickynavlayout_viewpager). Scrolling up first moves the top view away until the navigation
 * row sticks at the top; then the page inside the pager scrolls. The listener learns whether the
 * top view is fully shown.
 */
public class DHHomeStickyNavLayout extends LinearLayout {

    public interface ScrollLListener {
        void isTop(boolean isTop);
    }

    private View mTop;
    private ViewPager mViewPager;
    /**
     * Maximum scroll offset; it is read again on every measure pass.
     */
    private int mTopViewHeight;
    private ScrollLListener mListener;
    /**
     * Starts true to match scroll 0, so the listener hears only real changes.
     */
    private boolean mLastTop = true;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private final int mMinimumVelocity;
    private float mLastY;
    private boolean mDragging;

    public DHHomeStickyNavLayout(Context context) {
        this(context, null);
    }

    public DHHomeStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMaximumVelocity = config.getScaledMaximumFlingVelocity();
        mMinimumVelocity = config.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        // Both views are found by id; without them the pager-sizing and inner-list checks are
        // skipped.
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    public void setSrollLListener(ScrollLListener listener) {
        mListener = listener;
    }

    /**
     * Called with true on another user's page. The pager always fills the space under the
     * navigation row (the home's tab bar sits outside this view), so there is no bottom space to
     * drop.
     */
    public void isGoneBootom(boolean isGoneBottom) {
    }

    /** Re-reads the top view's height after its content changed. */
    public void refreHeight() {
        requestLayout();
    }

    /** Scrolls so that the navigation row sits at the top. */
    public void flingToNavi() {
        smoothScrollTo(mTopViewHeight);
    }

    /** Scrolls back so that the whole top view shows. */
    public void flingToTop() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        mScroller.abortAnimation();
        // Animates from the current offset over 300 ms; from 120 to 0, for example, dy is −120.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int total = MeasureSpec.getSize(heightMeasureSpec);
        if (mViewPager != null && total > 0) {
            int others = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == mTop || child == mViewPager || child.getVisibility() == GONE) {
                    continue;
                }
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                others += child.getMeasuredHeight();
            }
            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            // The pager's height is set before super.onMeasure reads it. With 1000 px available
            // and a 100 px navigation row, the pager gets 900 px.
            lp.height = Math.max(0, total - others);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTop != null) {
            // Read after super.onMeasure, since the measured height exists only then.
            mTopViewHeight = mTop.getMeasuredHeight();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped here because scrollBy and computeScroll both land in scrollTo: with a 300 px top
        // view, 350 becomes 300 and −20 becomes 0.
        y = Math.max(0, Math.min(y, mTopViewHeight));
        super.scrollTo(x, y);
        boolean top = y == 0;
        // Only a change from one state to the other is reported, not every pixel.
        if (top != mLastTop) {
            mLastTop = top;
            if (mListener != null) {
                mListener.isTop(top);
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on each draw; posting another frame keeps the animation going until
        // the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** Whether the list or scroll view shown in the pager's current page is at its top. */
    private boolean innerAtTop() {
        if (mViewPager == null) {
            return true;
        }
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View page = mViewPager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll position.
            if (page.getLeft() - mViewPager.getScrollX() == 0) {
                View inner = findScrollable(page);
                if (inner instanceof AbsListView) {
                    AbsListView list = (AbsListView) inner;
                    // A list counts as at the top when it has no children, or when its first item
                    // is position 0 and that item's top is not above the top padding.
                    return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                            && list.getChildAt(0).getTop() >= list.getPaddingTop());
                }
                // Other scrollables count as at the top when they cannot scroll up any further; a
                // page with none counts as at the top.
                return inner == null || !inner.canScrollVertically(-1);
            }
        }
        return true;
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof android.widget.ScrollView) {
            // An invisible list or scroll view gives null, and the search then goes on with its
            // siblings.
            return view.getVisibility() == VISIBLE ? view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    // The drag is taken when the top view is still partly showing and the finger
                    // moves up or the view is already scrolled; or when the top view is hidden,
                    // the finger moves down and the page's list is at its top. In all other cases,
                    // such as the top hidden and the finger moving up, the child keeps the events.
                    boolean topHidden = getScrollY() >= mTopViewHeight;
                    if ((!topHidden && (dy < 0 || getScrollY() > 0))
                            || (topHidden && dy > 0 && innerAtTop())) {
                        mDragging = true;
                        // The start point is reset here, so the first scroll step does not include
                        // the slop distance.
                        mLastY = y;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastY = y;
                // Returning true on down keeps the following moves coming to this view when no
                // child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The offset moves against the finger: a 20 px upward move (dy −20) scrolls 20
                    // px further.
                    scrollBy(0, (int) -dy);
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // The fling is bounded to 0 and the top view's height; the velocity is negated
                    // because an upward finger speed is negative while the scroll offset grows.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here, so both up and cancel end the drag and release the
                // tracker; the next touch obtains a new one.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
