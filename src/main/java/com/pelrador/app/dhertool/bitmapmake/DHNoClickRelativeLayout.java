/*
 * A RelativeLayout whose dispatchTouchEvent always returns false, so neither it nor its children
 * consume touches and they go on to the views behind it.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DHNoClickRelativeLayout extends RelativeLayout {

    public DHNoClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHNoClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
