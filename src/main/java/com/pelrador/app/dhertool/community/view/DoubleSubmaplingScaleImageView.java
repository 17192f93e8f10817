/*
 * Adds double-tap detection to a SubsamplingScaleImageView by counting ACTION_DOWN events in a
 * touch listener. When the second down comes less than 1000ms after the first, the listener is
 * called with the touch y plus this view's top, and the counter resets either way.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.pelrador.app.dhertool.community.longimageview.SubsamplingScaleImageView;

/**
 * Description: 双击事件
 */

public class DoubleSubmaplingScaleImageView extends SubsamplingScaleImageView {
    private GestureDetector mGestureDetector;

    /**
     * Counts downs in the current pair, going 0, 1, 2 and then back to 0.
     */
    private int count;
    private long firClick;
    private long secClick;

    public DoubleSubmaplingScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public DoubleSubmaplingScaleImageView(Context context) {
        super(context);
        init();
    }

    private void init() {

        setOnTouchListener(new onDoubleClick());
    }

    class onDoubleClick implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    count++;
                    if (count == 1) {
                        firClick = System.currentTimeMillis();
                    } else if (count == 2) {
                        secClick = System.currentTimeMillis();
                        // Even when the second down is too late, the reset below runs, so the next
                        // down starts a new pair instead of pairing with the late one.
                        if (secClick - firClick < 1000) {
                            //双击事件
                            listener.OnDoubleClick(event.getY() + getTop());
                        }
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                    }
                    break;
            }
            // Returning true for every event makes View dispatch skip this view's own
            // onTouchEvent.
            return true;
        }
    }

    private OnDoubleClickListener listener;

    public void registerDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        // A null argument is ignored and leaves any earlier listener in place.
        if (doubleClickListener != null) {
            this.listener = doubleClickListener;
        }
    }

    public interface OnDoubleClickListener {
        public void OnDoubleClick(float y);
    }
}
