/*
 * Waits one second on its own thread, then posts a DelayedRefreshTask so that shareToCommunity
 * runs on the activity's UI thread.
 */
package com.pelrador.app.dhertool.share;

import android.os.SystemClock;

class DelayedRefreshThread extends Thread {
    final DHShareActivity activity;

    DelayedRefreshThread(DHShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SystemClock.sleep(1000L);
        this.activity.runOnUiThread(new DelayedRefreshTask(this));
    }
}
