/*
 * Static get and put helpers over a single SharedPreferences file.
 */
package com.pelrador.app.dhertool.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys of the app live in one preferences file, so a key written here by one screen is read
 * by every other.
 */
public class PreferenceUtils {

    private static final String PREFS_NAME = "config";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE makes the file readable by this app only.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // If a key was stored with another type, the getter throws ClassCastException instead of
        // returning defValue.
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
