/*
 * Holds a text toast request; ToastUtils runs it on a new thread, and it hands itself to the main
 * looper as a StringToastRunnable, which shows it.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;

final class ShowStringToastTask implements Runnable {
    final String text;
    final int duration;
    final Context context;

    ShowStringToastTask(String text, int duration, Context context) {
        this.text = text;
        this.duration = duration;
        this.context = context;
    }

    @Override public void run() {
        ToastUtils.mainHandler.post(new StringToastRunnable(this));
    }
}
