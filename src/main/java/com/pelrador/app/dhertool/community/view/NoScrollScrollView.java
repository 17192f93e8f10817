/*
 * A ScrollView that ignores all user touches, so its content can still be moved by code but not by
 * dragging.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 不响应触摸滚动的 ScrollView
 */
public class NoScrollScrollView extends ScrollView {
    public NoScrollScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollScrollView(Context context) {
        super(context);
    }


    /**
     * Returning false here never takes touches away from children, and onTouchEvent also declines
     * them, so drags never scroll; scrollTo and smoothScrollTo still work.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


}
