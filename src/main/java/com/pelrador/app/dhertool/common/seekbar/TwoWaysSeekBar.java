/*
 * A custom-drawn horizontal slider whose value, 0..MAX, is reported as an offset from the middle.
 * trackTouch maps a touch x to a progress, stores it, redraws, and tells the listener progress
 * minus MAX/2. setProgress only stores and redraws; it never calls the listener. The track is
 * inset by the thumb radius at each end, so the thumb always fits inside the view.
 */
package com.pelrador.app.dhertool.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar with its zero in the middle: progress runs 0..200 and the listener hears it as
 * -100..100. The track is filled from the middle to the thumb.
 */
public class TwoWaysSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TwoWaysSeekBar seekBar, double progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    /**
     * Top of the progress range. MAX/2 = 100 is the centre, which the listener hears as 0.
     */
    private static final int MAX = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels. It also sets the track insets, the stroke width and the default size.
     */
    private final float thumbRadius;
    /**
     * Starts at the centre.
     */
    private int progress = MAX / 2;
    private OnSeekBarChangeListener listener;

    public TwoWaysSeekBar(Context context) {
        this(context, null);
    }

    public TwoWaysSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setProgress(int progress) {
        // Clamps to 0..MAX: 250 becomes 200 and -5 becomes 0. No listener is called.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit it asks for 20 radii (200 dp); otherwise it takes the width it is
        // given. The height asks for 3 radii, limited by the height spec.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (thumbRadius * 20) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = thumbRadius;
        float right = getWidth() - thumbRadius;
        float cy = getHeight() / 2f;
        // Example: width 420 with radius 10 gives left 10 and right 410, and progress 150 puts
        // thumbX = 10 + 400 × 150 / 200 = 310.
        float thumbX = left + (right - left) * progress / MAX;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.parseColor("#4e8795"));
        // The filled part runs from the middle to the thumb, leftward for values below the centre.
        canvas.drawLine((left + right) / 2f, cy, thumbX, cy, paint);
        canvas.drawCircle(thumbX, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                trackTouch(event.getX());
                // Returning true on DOWN keeps the MOVE and UP events coming.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is also applied before onStopTrackingTouch, so the listener
                // has the last value before the stop call.
                trackTouch(event.getX());
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void trackTouch(float x) {
        float span = getWidth() - 2 * thumbRadius;
        // This is onDraw's mapping run backwards. With width 420 and radius 10, x = 310 gives
        // round(300 / 400 × 200) = 150. Touches beyond the track ends are clamped on the next
        // line.
        int newProgress = Math.round((x - thumbRadius) / span * MAX);
        newProgress = Math.max(0, Math.min(MAX, newProgress));
        // Only a real change redraws and notifies, so moves within one step stay silent.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (listener != null) {
                // Reported as an offset from the centre: progress 150 is heard as 50, and 0 as
                // -100.
                listener.onProgressChanged(this, progress - MAX / 2);
            }
        }
    }
}
