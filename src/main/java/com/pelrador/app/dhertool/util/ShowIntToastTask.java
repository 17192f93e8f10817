/*
 * Holds a resource-id toast request; ToastUtils runs it on a new thread, and it hands itself to
 * the main looper as an IntToastRunnable, which shows it.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;

final class ShowIntToastTask implements Runnable {
    final int resId;
    final int duration;
    final Context context;

    ShowIntToastTask(int resId, int duration, Context context) {
        this.resId = resId;
        this.duration = duration;
        this.context = context;
    }

    @Override public void run() {
        ToastUtils.mainHandler.post(new IntToastRunnable(this));
    }
}
