/*
 * On every global layout pass, measures the soft keyboard as the root view's height minus the
 * bottom of the visible window frame. It stores the result in activity.state and passes it to
 * applyKeyboardHeight when it is over 100 px.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final DHMakeSubtitleActivity activity;
    final View rootView;

    KeyboardHeightListener2(DHMakeSubtitleActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // For example, a 2000 px root with the visible frame's bottom at 1200 gives 800.
        int keypadHeight = screenHeight - r.bottom;
        if (activity.state - keypadHeight > 50) {
        }
        // state always holds the latest measured height, including zero.
        activity.state = keypadHeight;
        if (keypadHeight > 100) {
            activity.applyKeyboardHeight(keypadHeight);
        }
    }
}
