/*
 * Shows toasts from any thread: each call starts a new thread that posts to the main looper, where
 * one shared Toast guarded by toastLock is reused, so a newer message replaces the text of the one
 * on screen.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the runnables on the first toast; later toasts only update it.
     */
    static Toast toast = null;
    static Object toastLock = new Object();

    public static void showToast(Context context, int resId) {
        ToastUtils.showToastWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text){
        ToastUtils.showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        new Thread(new ShowIntToastTask(resId, duration, context)).start();
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        new Thread(new ShowStringToastTask(text, duration, context)).start();
    }
}
