/*
 * Measures the guide dot spacing once after layout: the distance between the left edges of the
 * first two dots becomes pointOffset, then the listener unregisters itself.
 */
package com.pelrador.app.dhertool.guide;

import android.view.ViewTreeObserver;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DHGuideActivity activity;

    GuideLayoutListener(DHGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.selectPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.pointOffset = activity.pointGroup.getChildAt(1).getLeft() - activity.pointGroup.getChildAt(0).getLeft();
    }
}
