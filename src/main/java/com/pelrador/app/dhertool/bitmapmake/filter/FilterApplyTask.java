/*
 * Runs on a worker thread started by the filter screen's complete button. It waits 500 ms, then
 * captures the GPU view at the decoded bitmap's size and stores that image on the selected item.
 * Finally it posts FinishRunnable to the UI thread to close the screen.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

class FilterApplyTask implements Runnable {

    final DHFilterActivity activity;

    FilterApplyTask(DHFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(500);

        try {
            // If capture is interrupted, no bitmap is stored and the activity stays open with its
            // loading dialog showing.
            Bitmap bmp = activity.imageView.capture(activity.bitmapWidth, activity.bitmapHeight);
            DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().setBitmap(bmp);
            activity.runOnUiThread(new FinishRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
