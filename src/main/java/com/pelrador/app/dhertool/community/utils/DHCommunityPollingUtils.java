/*
 * Keeps a service running on a timer by having a single runnable on the main-thread handler start
 * that service and then re-post itself every `seconds` seconds. Only the first start call creates
 * the runnable, so later calls reuse its original interval and service class. Stopping removes any
 * pending post of that runnable, which ends the chain.
 */
package com.pelrador.app.dhertool.community.utils;

import android.content.Intent;

import com.pelrador.app.dhertool.util.AppHelper;

public class DHCommunityPollingUtils {

    private PollingRunnable runnable;

    public void startPollingService(int seconds, Class<?> cls) {
        // Lazily created and then kept, so the arguments of later calls are ignored here.
        if (runnable == null) {
            runnable = new PollingRunnable(seconds, cls);
        }
        // The first service start happens after one full interval, not immediately; for example, 5
        // gives a 5000 ms delay.
        AppHelper.getMainHandler().postDelayed(runnable, seconds * 1000);

    }

    public void stopPollingService() {
        if (runnable != null) {
            AppHelper.getMainHandler().removeCallbacks(runnable);
        }
    }

    class PollingRunnable implements Runnable {

        private Intent intent;
        private int seconds;

        public PollingRunnable(int seconds, Class<?> cls) {
            intent = new Intent(AppHelper.getContext(), cls);
            this.seconds = seconds;
        }

        @Override
        public void run() {
            AppHelper.getContext().startService(intent);
            // Re-posting itself after each start is what makes this repeat until removeCallbacks
            // is called.
            AppHelper.getMainHandler().postDelayed(this, seconds * 1000);
        }
    }
}
