/*
 * Runs on the first global layout, when the guide's points have positions, and stores the gap
 * between the first two points as pageWidth.
 */
package com.pelrador.app.dhertool.guide;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the point spacing of the make guide once, after its first layout pass. The 2001 guide
 * has a single point, so its spacing stays 0.
 */
class PointLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DHGuideMakeActivity activity;

    PointLayoutListener(DHGuideMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not measure again.
        activity.selectPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View second = activity.pointGroup.getChildAt(1);
        if (second != null) {
            // Example: points at left 0 and 40 give a pageWidth of 40.
            activity.pageWidth = second.getLeft() - activity.pointGroup.getChildAt(0).getLeft();
        }
    }
}
