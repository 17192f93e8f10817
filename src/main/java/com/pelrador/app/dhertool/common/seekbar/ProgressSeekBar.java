/*
 * Draws the current progress as a number above the thumb, after the normal seek bar drawing.
 * onTouchEvent records whether a finger is down or moving. When ishide is set, onDraw uses that
 * flag to show the number only during a drag. The text sits in the top padding, so callers need
 * enough padding (setMyPadding) for the number to show.
 */
package com.pelrador.app.dhertool.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that writes its progress above the thumb; with ishide set, only while it is dragged.
 */
public class ProgressSeekBar extends SeekBar {

    /**
     * Centre alignment makes the x passed to drawText the middle of the number.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean ishide;
    private boolean tracking;

    public ProgressSeekBar(Context context) {
        this(context, null);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setMyPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Set before the superclass handles the event, so any redraw it triggers sees the new
        // state. UP and CANCEL set it to false.
        tracking = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ishide && !tracking) {
            return;
        }
        int span = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 300 with 20 padding on each side, and progress 50 of max 100, gives x =
        // 20 + 260 × 0.5 = 150. The float division keeps the fraction.
        float x = getPaddingLeft() + span * getProgress() / (float) getMax();
        // The baseline is the top padding minus the descent, so the lowest part of the glyphs ends
        // at the edge of the top padding.
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() - textPaint.descent(), textPaint);
    }
}
