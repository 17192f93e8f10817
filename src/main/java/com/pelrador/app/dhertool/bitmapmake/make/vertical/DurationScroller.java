/*
 * Scroller that ignores any duration a caller passes and runs every scroll for scrollDuration
 * milliseconds. The default is 300, and setScrollDuration changes it.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * A new value only affects scrolls started after it is set, because startScroll reads it when
     * each scroll begins.
     */
    private int scrollDuration = 300;

    /**
     * The duration argument is dropped, so callers cannot shorten or lengthen a scroll through
     * this overload.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }


    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
