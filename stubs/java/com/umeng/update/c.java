// Stand-in for the Umeng update SDK's UmengUpdateAgent (obfuscated name c). There is no update
// server: every check answers "no update" (status 1) to the listener, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class c {
    /** Status the listener gets: 1 = no update. */
    public static final int NO_UPDATE = 1;

    private static volatile k listener;

    private c() {
    }

    /** setAppkey */
    public static void a(String appkey) {
    }

    /** setUpdateListener */
    public static void a(k updateListener) {
        listener = updateListener;
    }

    /** setUpdateOnlyWifi */
    public static void c(boolean onlyWifi) {
    }

    /** update: a silent check. */
    public static void c(Context context) {
        answer();
    }

    /** forceUpdate: a check the user asked for. */
    public static void b(Context context) {
        answer();
    }

    private static void answer() {
        final k target = listener;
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
