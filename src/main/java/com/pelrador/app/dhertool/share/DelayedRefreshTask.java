/*
 * Calls shareToCommunity on the activity held by the owning DelayedRefreshThread, which posts this
 * task to the UI thread.
 */
package com.pelrador.app.dhertool.share;

class DelayedRefreshTask implements Runnable {
    final DelayedRefreshThread thread;

    DelayedRefreshTask(DelayedRefreshThread thread) {
        this.thread = thread;
    }

    public void run() {
        this.thread.activity.shareToCommunity();
    }
}
