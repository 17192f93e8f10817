/*
 * Runs on every global layout of the view tree, so it fires for the keyboard opening, the keyboard
 * closing and any other layout pass alike. For example, a 2340 px root with the visible frame
 * ending at 1500 gives 840; with no keyboard the value is small or 0.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keyboard height is the root view's height minus the visible frame's bottom; the activity sizes
 * the suggestion area from it.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DHAddBarrageActivity activity;
    final View rootView;

    KeyboardLayoutListener(DHAddBarrageActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        activity.adjustReferenceHeight(rootView.getRootView().getHeight() - rect.bottom);
    }
}
