/*
 * Measures the soft keyboard height on each global layout as the root view's height minus the
 * bottom of the visible window frame, stores it in the activity's state field, and passes it on
 * when it exceeds 100px.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DHMakeNewSubtitleActivity activity;
    final View anchorView;

    KeyboardHeightListener(DHMakeNewSubtitleActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(rect);

        View rooView = anchorView.getRootView();
        int rooviewheight = rooView.getHeight();
        // For example, a 1920px root with a visible bottom of 1140 gives 780.
        int heightDiff = rooviewheight - rect.bottom;

        if (activity.state - heightDiff > 50) {

        }
        activity.state = heightDiff;
        if (heightDiff > 100) {
            activity.applyKeyboardHeight(heightDiff);
        }
    }
}
