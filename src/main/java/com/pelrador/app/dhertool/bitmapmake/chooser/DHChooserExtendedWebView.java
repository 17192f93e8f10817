/*
 * Adds a vertical check to a WebView that reports whether its content can still scroll up
 * (negative direction) or down.
 */
package com.pelrador.app.dhertool.bitmapmake.chooser;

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

    public boolean canScrollInDirection(int direction) {
        boolean canScroll = false;
        int offset = this.computeVerticalScrollOffset();
        // Scrollable distance is content height minus visible height, and zero means no scrolling
        // either way. With range 600, offset 599 already counts as the bottom.
        int range = this.computeVerticalScrollRange() - this.computeVerticalScrollExtent();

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
