/*
 * Thin wrapper over android.util.Log with one fixed tag.
 */
package com.pelrador.app.dhertool.util;

import android.util.Log;

/**
 * Writes to the Android log under the tag "DH".
 */
public class Logger {

    private static final String TAG = "DH";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Object msg) {
        // String.valueOf turns a null argument into "null", so any object can be logged.
        Log.e(TAG, String.valueOf(msg));
    }
}
