/*
 * Background step of the save: it waits 300 ms, then runs the capture on the UI thread, where
 * drawing the views has to happen.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.os.SystemClock;

class DelayedSaveTask implements Runnable {
    final DHPreViewActivity activity;

    DelayedSaveTask(DHPreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(300L);
        activity.runOnUiThread(new ImageSaveTask(this));
    }
}
