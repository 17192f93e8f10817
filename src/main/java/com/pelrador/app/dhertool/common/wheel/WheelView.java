/*
 * A vertical LinearLayout that always holds three fixed-height rows: the item before the current
 * one, the current one (shaded) and the item after. Every change goes through setCurrentItem,
 * which clamps the index, rebuilds the rows with showItems and notifies the listeners. Touch
 * handling only works out a target index, from the drag distance or the tapped row, and passes it
 * to setCurrentItem. No item can be chosen until an adapter with items is set.
 */
package com.pelrador.app.dhertool.common.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.common.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows the current item of its adapter between the one before and the one after.
 * Dragging up or down by a row's height steps the current item; a tap on the row above or below
 * moves to it. Each change is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * Number of rows on screen.
     */
    private static final int VISIBLE_ITEMS = 3;

    private ArrayWheelAdapter<?> adapter;
    /**
     * Index into the adapter. A new adapter resets it to 0.
     */
    private int currentItem;
    private final List<OnWheelChangeListener> changingListeners = new ArrayList<>();
    /**
     * These three fields hold the state of one touch: where the finger went down, which item was
     * current then, and whether the drag has passed a full row.
     */
    private float downY;
    private int downItem;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Reset without telling the listeners.
        currentItem = 0;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps index to the adapter's items; a new current item is shown and told to the listeners.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Example: 12 with 10 items becomes 9. An unchanged index does nothing, so listeners hear
        // only real changes.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showItems();
            for (OnWheelChangeListener listener : changingListeners) {
                // Listeners are called in the order they were added, after the rows already show
                // the new item.
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangeListener listener) {
        changingListeners.add(listener);
    }

    private int rowHeight() {
        // 40 dp rounded to whole pixels, e.g. 120 at density 3.
        return (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rebuilds the three rows around the current item, reusing the rows shown before; a row past
     * either end stays empty.
     */
    private void showItems() {
        View[] cached = new View[VISIBLE_ITEMS];
        // The current rows are collected before removal so the adapter can refill them. cached[i]
        // goes back to slot i.
        for (int i = 0; i < VISIBLE_ITEMS && i < getChildCount(); i++) {
            cached[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Slot 0 holds the item before, slot 1 the current item and slot 2 the item after.
            // Current 0 gives indexes -1, 0 and 1, and -1 gets an empty row.
            int index = currentItem - 1 + i;
            View row;
            if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
                row = adapter.getItem(index, cached[i], this);
            } else {
                row = new View(getContext());
            }
            // Only the middle row is shaded. The others are set transparent, so reused rows lose
            // any earlier shade.
            row.setBackgroundColor(i == 1 ? 0x22000000 : 0x00000000);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                dragged = false;
                // Returning true on DOWN keeps the MOVE and UP events coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Steps count from where the finger went down, not from the last move, and are
                // truncated toward zero. Dragging up 90 px with 40 px rows gives 2, two items
                // after downItem; dragging down gives negative steps.
                int steps = (int) ((downY - event.getY()) / rowHeight());
                if (steps != 0) {
                    dragged = true;
                }
                // setCurrentItem clamps the index and ignores no-change, so it can be called on
                // every move.
                setCurrentItem(downItem + steps);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap with no full-row drag picks the row under the finger: y in the first
                    // row gives -1, in the second 0, in the third +1.
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight()) - 1);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
