/*
 * Main-thread step of a resource-id toast: under toastLock it updates the text and duration of the
 * shared ToastUtils.toast, or creates it centered on first use, then shows it.
 */
package com.pelrador.app.dhertool.util;

import android.view.Gravity;
import android.widget.Toast;

class IntToastRunnable implements Runnable {
    final ShowIntToastTask task;

    IntToastRunnable(ShowIntToastTask task) {
        this.task = task;
    }

    @Override public void run() {
        synchronized (ToastUtils.toastLock) {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.setText(AppHelper.getString(task.resId));
                ToastUtils.toast.setDuration(task.duration);
            } else {
                // The shared toast keeps the context of the first caller; later tasks only change
                // its text and duration.
                ToastUtils.toast = Toast.makeText(task.context, task.resId, task.duration);
                ToastUtils.toast.setGravity(Gravity.CENTER, 0, 0);
            }
            ToastUtils.toast.show();
        }
    }
}
