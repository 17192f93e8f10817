/*
 * Lays its pages out as one vertical column, with page heights taken from the adapter's page
 * ratios, and scrolls the whole view so the current page's top sits at the top. populate keeps
 * adapter page objects for positions within offscreenPageLimit of the current item and destroys
 * the rest; onMeasure reruns it, so every layout sees an up-to-date set. setCurrentItem clamps the
 * target, populates around it and then scrolls, either at once or through a Scroller stepped once
 * per animation frame. Adapter data changes arrive through PagerObserver and remap the kept pages.
 * The current position and the adapter state survive through SavedState.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pager that stacks its pages top to bottom, each as wide as the pager and as tall as the pager
 * times the adapter's page ratio. Pages are moved with {@link #setCurrentItem(int)}; touches go to
 * the pages themselves. Pages within the offscreen limit of the current one are kept instantiated.
 */
public class DHVerticalViewPager extends ViewGroup {

    /**
     * The smallest allowed offscreen limit; setOffscreenPageLimit raises smaller values to it.
     */
    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;
    /**
     * Length of a smooth scroll in milliseconds, the unit Scroller.startScroll takes.
     */
    private static final int SMOOTH_SCROLL_DURATION = 300;

    @SuppressWarnings("unchecked")
    private static final Comparator<PageEntry> COMPARATOR = new PageOrderComparator();

    /**
     * One instantiated page: the adapter's object for it and its position.
     */
    static class PageEntry {
        Object object;
        int index;
    }

    /**
     * Kept sorted by COMPARATOR after each change. Entries are found by a linear search on index,
     * which stays short because populate leaves at most offscreenPageLimit * 2 + 1 pages.
     */
    private final ArrayList<PageEntry> items = new ArrayList<>();
    private final Runnable endScrollRunnable = new PagerResetRunnable(this);

    private VerticalPagerAdapter adapter;
    private PagerObserver observer;
    private int curItem;
    /**
     * -1 means no saved position is waiting. onRestoreInstanceState stores one here when it runs
     * before setAdapter, and setAdapter applies it.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;
    /**
     * The scroller that moves between pages. DHVerticalView replaces it by reflection under this
     * name, so the name must stay.
     */
    private Scroller scroller;
    private int offscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean inLayout;
    /**
     * True until the first onLayout after attach or after setAdapter. While it is true,
     * setCurrentItem jumps instead of animating and onLayout snaps the scroll to the current page.
     */
    private boolean firstLayout = true;

    public DHVerticalViewPager(Context context) {
        super(context);
        setWillNotDraw(false);
        scroller = new Scroller(context, new EaseOutQuintInterpolator());
    }

    public void setAdapter(VerticalPagerAdapter newAdapter) {
        if (adapter != null) {
            // Destroys the old adapter's pages inside a startUpdate/finishUpdate pair and resets
            // the scroll to the top before the new adapter is installed.
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (PageEntry entry : items) {
                adapter.destroyItem(this, entry.index, entry.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerObserver();
            }
            adapter.registerDataSetObserver(observer);
            firstLayout = true;
            // Applies a state restored before any adapter was set. always is true, so the call
            // populates even when the saved position equals curItem.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else {
                populate();
            }
        }
    }

    public void setCurrentItem(int item) {
        // Animates only after the first layout, since before it getMeasuredHeight may still be 0
        // and page tops would all be 0.
        setCurrentItemInternal(item, !firstLayout, false);
    }

    public void setOffscreenPageLimit(int limit) {
        // Raises limits below 1 to 1, so at least one page on each side of the current one stays
        // built where it exists.
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    void setScrollState(int newState) {
        scrollState = newState;
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Skips the work when the target is already current and pages exist; always forces it, as
        // after a restore or a data change.
        if (!always && curItem == item && items.size() != 0) {
            return;
        }
        // Clamps out-of-range targets: with 5 pages, -2 becomes 0 and 7 becomes 4.
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        populate(item);
        scrollToItem(item, smoothScroll);
    }

    private void scrollToItem(int item, boolean smoothScroll) {
        // pageTop sums the heights of all earlier pages, because pages may differ in height.
        int destY = pageTop(item);
        if (smoothScroll) {
            int dy = destY - getScrollY();
            // The pager is already in place, so no scroller starts, but completeScroll still
            // settles the scroll state.
            if (dy == 0) {
                completeScroll();
                return;
            }
            setScrollState(SCROLL_STATE_SETTLING);
            // Scrolls only the y axis, from the current position by dy.
            scroller.startScroll(0, getScrollY(), 0, dy, SMOOTH_SCROLL_DURATION);
            // Removes any pending step first, so two chains of steps never run at once.
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        } else {
            scroller.abortAnimation();
            scrollTo(0, destY);
            completeScroll();
        }
    }

    /**
     * Moves the pager along the running scroll, one step per animation frame.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the scroller has finished or been aborted, which ends the chain of
            // posted steps.
            if (!scroller.isFinished() && scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                if (scroller.isFinished()) {
                    completeScroll();
                } else {
                    postOnAnimation(this);
                }
            }
        }
    };

    private void completeScroll() {
        // After an animated scroll the reset is posted rather than run at once; a direct jump just
        // returns to idle.
        if (scrollState == SCROLL_STATE_SETTLING) {
            post(endScrollRunnable);
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private int clientHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageHeight(int index) {
        // A page's height is the client height times its ratio, truncated: a 1000 px client height
        // and a ratio of 0.75 give 750 px.
        return (int) (clientHeight() * adapter.getPageRatio(index));
    }

    private int pageTop(int index) {
        // For example, ratios 1.0 and 0.5 with an 800 px client height give page 2 a top of 800 +
        // 400 = 1200.
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += pageHeight(i);
        }
        return top;
    }

    void populate() {
        populate(curItem);
    }

    void populate(int newCurrentItem) {
        curItem = newCurrentItem;
        // curItem is stored even without a window or adapter, so the next populate after attach
        // builds around it.
        if (adapter == null || getWindowToken() == null) {
            return;
        }
        adapter.startUpdate(this);
        int count = adapter.getCount();
        // The window of kept positions: with curItem 5, limit 1 and 10 pages it is 4 to 6; near
        // the ends it is cut at 0 and count - 1.
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);

        // Walks backwards, so removing an entry does not shift the entries still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            PageEntry entry = items.get(i);
            if (entry.index < start || entry.index > end) {
                items.remove(i);
                adapter.destroyItem(this, entry.index, entry.object);
            }
        }
        // Instantiates only missing positions, so pages already in the window keep their objects.
        for (int index = start; index <= end; index++) {
            if (entryForPosition(index) == null) {
                PageEntry entry = new PageEntry();
                entry.index = index;
                entry.object = adapter.instantiateItem(this, index);
                items.add(entry);
            }
        }
        Collections.sort(items, COMPARATOR);

        PageEntry current = entryForPosition(curItem);
        // The current page can be missing, as when the adapter is empty and the window runs from 0
        // to -1, so null is passed then.
        adapter.setPrimaryItem(this, curItem, current != null ? current.object : null);
        adapter.finishUpdate(this);
        // Makes no layout request inside onMeasure, because a pass is already under way.
        if (!inLayout) {
            requestLayout();
        }
    }

    private void dataSetChanged() {
        // A repopulate is needed at once when fewer pages are kept than the window holds and the
        // adapter has more to offer.
        boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < adapter.getCount();
        int newCurrItem = curItem;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            PageEntry entry = items.get(i);
            // Asks the adapter for each kept page's new position. Unchanged pages are left alone,
            // dropped pages are destroyed, and moved pages take their new index.
            int newPos = adapter.getItemPosition(entry.object);
            if (newPos == VerticalPagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == VerticalPagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, entry.index, entry.object);
                needPopulate = true;
                if (curItem == entry.index) {
                    // A removed current page keeps its position where possible, clamped to the new
                    // count: with 3 pages left and curItem 4 it becomes 2.
                    newCurrItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
                }
                continue;
            }
            if (entry.index != newPos) {
                if (entry.index == curItem) {
                    newCurrItem = newPos;
                }
                entry.index = newPos;
                needPopulate = true;
            }
        }
        adapter.finishUpdate(this);
        // Sorts again because indices may have moved, before the list is searched or repopulated.
        Collections.sort(items, COMPARATOR);
        if (needPopulate) {
            // always is true, so populate and scrollToItem run even when the position did not
            // change.
            setCurrentItemInternal(newCurrItem, false, true);
            requestLayout();
        }
    }

    private PageEntry entryForPosition(int index) {
        for (PageEntry entry : items) {
            if (entry.index == index) {
                return entry;
            }
        }
        return null;
    }

    private PageEntry entryForChild(View child) {
        for (PageEntry entry : items) {
            // Matches children to entries through the adapter, since the pager holds only the
            // adapter's objects, not its views.
            if (adapter.isViewFromObject(child, entry.object)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Adds views that populate creates inside onMeasure without requesting another layout.
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes its size from the measure specs alone, with no content size of its own.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // While inLayout is set, populate skips requestLayout and addView uses addViewInLayout.
        inLayout = true;
        populate();
        inLayout = false;

        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            PageEntry entry = entryForChild(child);
            // A child not matched to a page gets the full client height.
            int height = entry != null ? pageHeight(entry.index) : clientHeight();
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page tops depend on the height, so the scroll is moved to keep the current page at the
        // top.
        if (h != oldh && adapter != null) {
            scroller.abortAnimation();
            scrollTo(0, pageTop(curItem));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            PageEntry entry = entryForChild(child);
            if (entry == null) {
                continue;
            }
            // Stacks pages by their summed heights; the view's scroll, not the layout, brings the
            // current page into sight.
            int top = getPaddingTop() + pageTop(entry.index);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (firstLayout && adapter != null) {
            scrollTo(0, pageTop(curItem));
        }
        // Clears the flag only after the first snap, so later layouts leave a running scroll
        // alone.
        firstLayout = false;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = curItem;
        if (adapter != null) {
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        // With an adapter the state applies at once; otherwise it waits in the restored fields
        // until setAdapter.
        if (adapter != null) {
            adapter.restoreState(state.adapterState, state.loader);
            setCurrentItemInternal(state.position, false, true);
        } else {
            restoredCurItem = state.position;
            restoredAdapterState = state.adapterState;
            restoredClassLoader = state.loader;
        }
    }

    /**
     * The current position and the adapter's own state.
     */
    public static class SavedState extends BaseSavedState {
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                // Falls back to this class's loader when none is passed.
                loader = getClass().getClassLoader();
            }
            // Reads in the order writeToParcel writes: position, then adapter state.
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }

    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Both notifications remap the kept pages in the same way.
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }
}
