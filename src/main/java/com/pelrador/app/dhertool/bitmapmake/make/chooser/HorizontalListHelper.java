/*
 * One object serves the photo strip as item decoration, as touch listener and, through
 * getScrollListener, as scroll listener. All three should be attached to the same RecyclerView.
 * Drawing, snapping and tapping all use findCenterItem, which counts only cells that contain the
 * view given to setItemId, so setItemId must be called before use. The long-press gesture sets the
 * drag state (dragView, dragFrom, dragStartX), and the up or cancel event that ends the drag
 * clears it. consumeTap carries a reported tap from the gesture detector to the interception
 * check.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Look and touch handling of the photo strip. As decoration it spaces the cells and draws the cell
 * nearest the middle at full size and opacity, the others smaller and faded with their distance.
 * As touch listener it reports a tap on the middle cell, and a long press followed by a drag moves
 * a cell to where it is dropped.
 */
public class HorizontalListHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public interface OnAdjustClickListener {
        void onItemClick(int position);
    }

    public interface OnItemMoveListener {
        void onItemMove(int from, int to);
    }

    public interface OnAdapterScrollListener {
        void onScrollStopped(RecyclerView recyclerView);
    }

    private int itemId;
    /**
     * Defaults to 0, so every cell stays at scale 1 until this is set.
     */
    private float selectedScale;
    /**
     * Defaults to 0, a colour whose alpha byte is 0, so onDrawOver draws no overlay until this is
     * set.
     */
    private int selectedColor;
    private float unselectedAlpha = 1f;
    private float itemMargin;

    private OnAdjustClickListener adjustClickListener;
    private OnItemMoveListener itemMoveListener;
    private OnAdapterScrollListener adapterScrollListener;

    private final Paint paint = new Paint();
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    /**
     * Set once a tap on the middle cell has gone to the click listener; onInterceptTouchEvent
     * returns true once for it and clears it.
     */
    private boolean consumeTap;
    /**
     * Non-null only between a long press and the up or cancel event that ends the drag.
     */
    private View dragView;
    private int dragFrom = RecyclerView.NO_POSITION;
    private float dragStartX;

    public HorizontalListHelper() {
    }

    /**
     * Id of the view inside a cell that is scaled, faded and dragged. Cells without it (the add
     * button) are left alone.
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * How much larger the middle cell is than a cell one cell width away or more.
     */
    public void setSelectedScale(float selectedScale) {
        this.selectedScale = selectedScale;
    }

    /**
     * Colour laid over the middle cell.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Opacity of a cell one cell width or more away from the middle.
     */
    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
    }

    /**
     * Space on each side of a cell, as a fraction of the cell width.
     */
    public void setItemMargin(float itemMargin) {
        this.itemMargin = itemMargin;
    }

    public void setOnAdjustClickListener(OnAdjustClickListener listener) {
        this.adjustClickListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.itemMoveListener = listener;
    }

    public void setOnAdapterScrollListener(OnAdapterScrollListener listener) {
        this.adapterScrollListener = listener;
    }

    /**
     * Each call returns a new listener. It reports only the change to idle, and only while a
     * scroll listener is set.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapterScrollListener != null) {
                    adapterScrollListener.onScrollStopped(recyclerView);
                }
            }
        };
    }

    /**
     * Distance from the middle of the strip to the middle of the nearest cell; positive when the
     * cell is right of the middle.
     */
    public int getCenterOffset(RecyclerView parent) {
        View center = findCenterItem(parent);
        if (center == null) {
            return 0;
        }
        // For example, on a strip 1080 px wide, a cell spanning 600 to 900 gives (600 + 900) / 2 −
        // 540 = 210, a scroll of 210 px to the right.
        return (center.getLeft() + center.getRight()) / 2 - parent.getWidth() / 2;
    }

    private View findCenterItem(RecyclerView parent) {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        int middle = parent.getWidth() / 2;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Cells without the item view, such as the add button, are never the centre.
            if (child.findViewById(itemId) == null) {
                continue;
            }
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /**
     * 0 for a cell in the middle, up to 1 for a cell one cell width away or more.
     */
    private float distanceFraction(RecyclerView parent, View child) {
        // At least 1, so a cell that is not yet laid out (width 0) does not divide by zero.
        int width = Math.max(1, child.getWidth());
        float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - parent.getWidth() / 2f);
        // For example, a cell 200 wide whose centre is 100 px from the middle gives 0.5; at 300 px
        // it is capped at 1.
        return Math.min(1f, distance / width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // getWidth can be 0 before layout, so a fixed layout width is used first. For example,
        // width 200 and margin 0.1 give 20 px on each side, 40 px between cells.
        int width = params != null && params.width > 0 ? params.width : view.getWidth();
        int margin = (int) (width * itemMargin);
        outRect.set(margin, 0, margin, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            View item = child.findViewById(itemId);
            // The dragged cell is skipped, so its item keeps the scale and alpha it had when the
            // drag began instead of changing as it passes the middle.
            if (item == null || child == dragView) {
                continue;
            }
            float fraction = distanceFraction(parent, child);
            // For example, with selectedScale 0.25, fraction 0 gives 1 and fraction 1 gives 1 /
            // 1.25 = 0.8.
            float scale = 1f / (1f + selectedScale * fraction);
            item.setScaleX(scale);
            item.setScaleY(scale);
            // Alpha falls in a straight line: with unselectedAlpha 0.4 and fraction 0.5 it is 1 −
            // 0.6 × 0.5 = 0.7.
            item.setAlpha(1f - (1f - unselectedAlpha) * fraction);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View center = findCenterItem(parent);
        // selectedColor >>> 24 is the alpha byte. The rectangle covers the cell's bounds, without
        // the decoration margins, and is drawn on top of its content.
        if (center != null && (selectedColor >>> 24) != 0) {
            paint.setColor(selectedColor);
            c.drawRect(center.getLeft(), center.getTop(), center.getRight(), center.getBottom(), paint);
        }
    }

    private GestureDetector detector(RecyclerView rv) {
        // The detector is rebuilt when the helper meets a different RecyclerView, because its
        // gesture callbacks read the recyclerView field.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    // Only a tap on the middle cell is reported. For any other cell this returns
                    // false and the events go on to the cell itself.
                    if (child == null || child != findCenterItem(recyclerView) || adjustClickListener == null) {
                        return false;
                    }
                    View item = child.findViewById(itemId);
                    // A tap on a button inside the cell (delete) stays with that button.
                    if (clickableAt(child, e.getX() - child.getLeft(), e.getY() - child.getTop()) != item) {
                        return false;
                    }
                    // A cell with no adapter position is not reported, and consumeTap stays false,
                    // so the tap is not intercepted.
                    int position = recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        consumeTap = true;
                        adjustClickListener.onItemClick(position);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child == null || child.findViewById(itemId) == null || itemMoveListener == null) {
                        return;
                    }
                    // The adapter position at drag start is the from value that onItemMove
                    // receives.
                    dragFrom = recyclerView.getChildAdapterPosition(child);
                    if (dragFrom == RecyclerView.NO_POSITION) {
                        return;
                    }
                    dragView = child;
                    dragStartX = e.getX();
                    dragView.setAlpha(0.8f);
                    // Keeps the strip's parent from taking the following moves for its own
                    // scrolling while the drag lasts.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });
        }
        return gestureDetector;
    }

    /**
     * The deepest clickable view at (x, y) of the given view's own coordinates.
     */
    private View clickableAt(View view, float x, float y) {
        // Children are searched from last to first, which is drawing order reversed, so the
        // topmost child under the point wins. The coordinates are shifted into each child's frame
        // before the recursion.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View found = clickableAt(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // When no clickable descendant is hit, the view itself counts only if it is clickable.
        // Otherwise the result is null, which never equals the centre cell's item.
        return view.isClickable() ? view : null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Reset at the start of every gesture, so a flag left from an earlier gesture cannot
        // swallow this one.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            consumeTap = false;
        }
        detector(rv).onTouchEvent(e);
        if (dragView != null) {
            // The event that starts the interception goes no further, so it is handled here too.
            handleDrag(rv, e);
            // Returning true makes the RecyclerView send the rest of the gesture to onTouchEvent
            // and cancel its children's touch.
            return true;
        }
        if (consumeTap) {
            consumeTap = false;
            // Intercepting the up event of a reported tap sends the cell a cancel instead, so the
            // cell's own click handling does not run as well.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector must see every event, including those after interception, to keep telling
        // taps and long presses apart.
        detector(rv).onTouchEvent(e);
        if (dragView != null) {
            handleDrag(rv, e);
        }
    }

    private void handleDrag(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(e.getX() - dragStartX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View dropped = dragView;
                // centerY is read before the drag is cleared. The drop target is the cell under
                // the finger's x and the dragged cell's vertical middle; if several match, the
                // last in child order wins.
                float centerY = (dropped.getTop() + dropped.getBottom()) / 2f;
                dropped.setTranslationX(0);
                dropped.setAlpha(1f);
                dragView = null;
                int to = RecyclerView.NO_POSITION;
                // A cancel ends the drag without a move.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (int i = 0; i < rv.getChildCount(); i++) {
                        View child = rv.getChildAt(i);
                        if (child != dropped && e.getX() >= child.getLeft() && e.getX() < child.getRight()
                                && centerY >= child.getTop() && centerY < child.getBottom()) {
                            to = rv.getChildAdapterPosition(child);
                        }
                    }
                }
                // Dropping on the starting position, or over no cell (past the last cell or in a
                // gap between cells), reports nothing.
                if (to != RecyclerView.NO_POSITION && to != dragFrom) {
                    itemMoveListener.onItemMove(dragFrom, to);
                }
                dragFrom = RecyclerView.NO_POSITION;
                // Redraws so that onDraw scales and fades the dropped cell's item again like the
                // others.
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: a child's request to stop interception changes neither the drag nor the tap
     * state.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
