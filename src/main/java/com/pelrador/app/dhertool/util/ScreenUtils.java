/*
 * Reads screen metrics and the screen size class from the context's resources on each call, and
 * measures views on demand.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public class ScreenUtils {

    /**
     * The sizes are read from the context on every call, so there is nothing to set up.
     */
    public static void init(Context context) {
    }

    public static int getScreenWidth(Context context) {
        // Gives pixels for the current configuration, so width and height swap when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True from the large screen size class up.
     */
    public static boolean isTablet(Context context) {
        // Size classes run small, normal, large, xlarge, so both large and xlarge count. An
        // undefined size is 0 and does not count.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Measures the view without limits and gives its measured height.
     */
    public static int getViewHeight(View view) {
        // UNSPECIFIED on both sides lets the view take its natural size. The view keeps this
        // measurement until its next layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
