// Stand-in for the Umeng update SDK's UmengUpdateAgent. There is no update
// server: every check answers "no update" (status 1) to the listener, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    /** Status the listener gets: 1 = no update. */
    public static final int NO_UPDATE = 1;

    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setAppkey(String appkey) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Ignored here; Umeng's agent checks only on Wi-Fi when this is true.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** A silent check. */
    public static void update(Context context) {
        answer();
    }

    /** A check the user asked for. */
    public static void forceUpdate(Context context) {
        answer();
    }

    private static void answer() {
        final UmengUpdateListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }
}
