package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DHChooserExtendedWebView extends WebView {
    public DHChooserExtendedWebView(Context context) {
        super(context);
    }

    public DHChooserExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns whether the specified direction is "scrollable" for the extended
     * WebView.
     *
     * @param direction The direction to scroll. Should be +/-1.
     * @return Whether the <code>direction</code> is scrollable
     */
    public boolean canScrollInDirection(int direction) {
        // range is the scrollable distance, total content height minus the visible extent.
        // Example: range 1000 with extent 400 gives 600, and downward scrolling is reported while
        // offset < 599. With range 0 the content fits and neither direction scrolls.
        boolean canScroll = false;
        int offset = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range != 0) {
            if (direction < 0) {
                canScroll = offset > 0;
            } else {
                canScroll = offset < range - 1;
            }
        }
        return canScroll;
    }
}
