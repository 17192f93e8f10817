/*
 * Turns touches on a horizontal row of colour cells into cell indexes and reports them to a
 * listener. Down and move events report a drag together with the raw screen x, and lifting the
 * finger reports a selection. setData must be called before touches arrive, because the colours
 * array and the listener are read on every event.
 */
package com.pelrador.app.dhertool.bitmapmake.adjusts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DHColourSelectorLayout extends LinearLayout {

    private ColourSelectListener listener;

    Context context;
    int cellCount, cellWidth;
    int[] colours;

    public DHColourSelectorLayout(Context context) {
        super(context);
        this.context = context;
        setHorizontalOrientation();
    }

    public DHColourSelectorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setHorizontalOrientation();
    }

    public void setHorizontalOrientation() {
        this.setOrientation(HORIZONTAL);
    }

    public void setData(int[] colours, ColourSelectListener listener) {
        this.colours = colours;
        // Registers a global layout listener that is given this view and the colours array.
        getViewTreeObserver().addOnGlobalLayoutListener(new ColourLayoutListener(this, colours));
        this.listener = listener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The float x is divided by the cell width and truncated toward zero. With cells 60 wide,
        // x=130 gives 2, and x=-10 gives 0, which passes the range check below.
        int position = (int) (event.getX() / cellWidth);
        if (position < colours.length && position >= 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onColourDragged(position, (int) event.getRawX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onColourDragged(position, (int) event.getRawX());
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onColourSelected(position);
                    break;
            }
        }
        // Returns true even for out-of-range positions, so the later events of the same gesture
        // keep arriving here.
        return true;
    }

    public interface ColourSelectListener {
        void onColourSelected(int position);

        void onColourDragged(int position, int rawX);
    }
}
