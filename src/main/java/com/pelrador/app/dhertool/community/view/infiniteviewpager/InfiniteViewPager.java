/*
 * A main-thread handler runs mScrollTask, which moves one page forward and reschedules itself.
 * schedule() always removes a pending run first, so at most one run is queued. Runs are posted
 * only while auto scroll is on and the view is attached. A touch cancels the pending run until the
 * finger lifts, and detaching drops it.
 */
package com.pelrador.app.dhertool.community.view.infiniteviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for an InfinitePagerAdapter: starts in the middle of the repeated list and can move on
 * to the next page by itself every few seconds (paused while touched).
 */
public class InfiniteViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mInterval;
    private boolean mAutoScroll;
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Past the last repeated position, the pager jumps back to the middle instead of
                // wrapping to 0.
                setCurrentItem(next < adapter.getCount() ? next : middle(adapter), true);
            }
            schedule();
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(middle(adapter), false);
        }
    }

    /**
     * Rounds half the count down to a multiple of the real item count, so the page there shows
     * item 0. For a plain adapter the item count is taken as 1, so the result is simply half the
     * count: 5 pages give 2.
     */
    private static int middle(PagerAdapter adapter) {
        int items = adapter instanceof InfinitePagerAdapter
                ? ((InfinitePagerAdapter) adapter).getItemCount() : 1;
        int half = adapter.getCount() / 2;
        return half - half % items;
    }

    /** Moves to the next page every intervalMs while shown. */
    public void startAutoScroll(int intervalMs) {
        mInterval = intervalMs;
        mAutoScroll = true;
        schedule();
    }

    private void schedule() {
        mHandler.removeCallbacks(mScrollTask);
        // Without the attach check, a run could be posted before the view is shown.
        // onAttachedToWindow calls schedule() again so auto scroll resumes once attached.
        if (mAutoScroll && isAttachedToWindow()) {
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
