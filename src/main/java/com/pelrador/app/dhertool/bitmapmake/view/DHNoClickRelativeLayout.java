/*
 * Makes this layout and all of its children ignore touch: dispatchTouchEvent returns false without
 * calling super, so events are never delivered inside and fall through to the views beneath.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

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
