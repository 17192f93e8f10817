/*
 * Runs on the UI thread and closes the filter screen reached through the task, applying a
 * scale-out animation after finish.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import com.pelrador.app.dhertool.R;

class FinishRunnable implements Runnable {
    final FilterApplyTask task;

    FinishRunnable(FilterApplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finish();
        task.activity.overridePendingTransition(0, R.anim.dh_scale_out);
    }
}
