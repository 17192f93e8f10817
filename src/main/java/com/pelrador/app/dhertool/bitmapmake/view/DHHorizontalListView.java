/*
 * Scrolls by offset values: nextX is the wanted scroll offset, currentX the one last laid out, and
 * each onLayout turns their difference dx into a shift of the attached children. Each layout first
 * moves children pushed past either edge into removedViewQueue, then fills gaps on the right and
 * left from the adapter, reusing queued views. It then lays the children out from displayOffset.
 * Drags change nextX directly, while flings and scrollToOffset drive the Scroller, and each layout
 * posts another step while the scroller runs. Taps and long presses map to adapter positions
 * counted from the first attached index.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List that lays its adapter's views left to right and scrolls sideways with drag and fling. Only
 * the views in sight are attached; views scrolled out are handed back to the adapter for reuse.
 */
public class DHHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Adapter position just left of the first attached child; it is -1 when the first child is
     * position 0.
     */
    private int leftViewIndex = -1;
    /**
     * Adapter position that the next view added on the right will take.
     */
    private int rightViewIndex = 0;
    private int currentX;
    private int nextX;
    /**
     * The largest scroll offset; it stays unbounded until the last item has been added.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first attached child relative to the view; it is zero or negative.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    /**
     * Views removed from either end, offered back to the adapter as convertView.
     */
    private final Queue<View> removedViewQueue = new LinkedList<>();
    private final HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);

    GestureDetector gestureDetector;
    /**
     * Set by the data observer when the adapter's data changed; the next layout rebuilds the
     * children at the same scroll position.
     */
    boolean dataChanged = false;
    /**
     * Whether the end of the list has been reached since the data last changed.
     */
    boolean endNotified = false;

    public DHHorizontalListView(Context context) {
        super(context);
        initView();
    }

    public DHHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets all scroll state. resetList and a data change also call it, so each call builds a new
     * Scroller, GestureDetector and touch listener.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new ListGestureListener());
        setOnTouchListener(new TouchForwarder(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        resetList();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Stops a running fling.
     */
    void clearTouchState() {
        scroller.forceFinished(true);
    }

    synchronized void resetList() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Scrolls so the list's left edge sits offset pixels from its start.
     */
    public synchronized void scrollToOffset(int offset) {
        // Runs the scroller from nextX to the target with its default duration; each layout reads
        // its position.
        scroller.startScroll(nextX, 0, offset - nextX, 0);
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // Measures the child at most the list's size, so WRAP_CONTENT items set their own width.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Keeps the scroll position over a rebuild: children are dropped and indices reset,
            // then nextX is set back so the list refills at the same place.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping to 0 and maxX also stops a fling at the ends.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // dx is positive when scrolling back toward the start: currentX 300 and nextX 250 give dx
        // 50, so the children move 50 px right.
        int dx = currentX - nextX;
        // Order matters: removal tests the old child bounds shifted by dx, filling grows from the
        // remaining edges, and only then are all children moved.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;

        // The scroller is still running, so another step is posted.
        if (!scroller.isFinished()) {
            post(new HorizontalLayoutRunnable(this));
        }
    }

    private void fillList(int dx) {
        // With no children both edges start at 0, so the list fills rightward from the left
        // border.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds views while the shifted right edge is still inside the view and items remain.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // When the last item is added, maxX becomes the offset at which its right edge
                // meets the view's right edge: currentX 0, edge 1500 and width 1080 give 420, and
                // a list narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
                endNotified = true;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Fills leftward from leftViewIndex while the shifted left edge is still inside the view;
        // each added view moves displayOffset left by its width.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Treats a child as gone once its shifted right edge is at or past the left border.
        // displayOffset moves right by the child's width, so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset already holds the changes from adding and removing views; dx is
            // applied here once, and the children are placed side by side from it.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /**
     * Returns the attached child under the touch, or -1 in a gap or past the last child.
     */
    private int childIndexAt(MotionEvent e) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    private class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Any touch stops a fling; returning true lets the detector receive the rest of the
            // gesture.
            clearTouchState();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Locks the view because onLayout, which also holds the lock, reads and writes the
            // same scroll state.
            synchronized (DHHorizontalListView.this) {
                // Negates the velocity because a finger moving right scrolls toward the start; the
                // fling stays between 0 and maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (DHHorizontalListView.this) {
                // distanceX is the finger movement since the last event, so it adds straight to
                // the wanted offset.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int i = childIndexAt(e);
            if (i >= 0 && getOnItemClickListener() != null) {
                // Child i holds adapter position leftViewIndex + 1 + i: with leftViewIndex 3,
                // child 0 is position 4.
                int position = leftViewIndex + 1 + i;
                getOnItemClickListener().onItemClick(DHHorizontalListView.this, getChildAt(i), position,
                        adapter.getItemId(position));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int i = childIndexAt(e);
            if (i >= 0 && getOnItemLongClickListener() != null) {
                int position = leftViewIndex + 1 + i;
                getOnItemLongClickListener().onItemLongClick(DHHorizontalListView.this, getChildAt(i), position,
                        adapter.getItemId(position));
            }
        }
    }
}
