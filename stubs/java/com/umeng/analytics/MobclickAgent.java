// Stand-in for the Umeng analytics SDK's MobclickAgent (events, page tracking, online config).
// Nothing leaves the device: events are kept in EVENTS (readable by tests) and printed.
// Online config answers from a properties file: the path in system property
// "stub.online.config", else "stubs/online-config.properties" under the working directory,
// else nothing. A missing key answers "".
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MobclickAgent {
    /** Every call recorded, e.g. "event DH_click_login" or "page-start DM_mode_selectpic". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static volatile UmengOnlineConfigureListener onlineListener;

    private MobclickAgent() {
    }

    private static void record(String entry) {
        EVENTS.add(entry);
        System.out.println("[umeng-analytics stand-in] " + entry);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        record("page-start " + page);
    }

    public static void onPageEnd(String page) {
        record("page-end " + page);
    }

    /**
     * No session is timed; the Umeng SDK counts the span from onResume to onPause as a session.
     */
    public static void onResume(Context context) {
        record("resume " + name(context));
    }

    public static void onPause(Context context) {
        record("pause " + name(context));
    }

    public static void openActivityDurationTrack(boolean track) {
        record("activity-duration-track " + track);
    }

    /** The value for key from the online-config file, or "" (never null). */
    public static String getConfigParams(Context context, String key) {
        // The file is read on every call, so values appear without updateOnlineConfig; the Umeng
        // SDK answers from what its last update fetched and stored.
        return loadOnlineConfig().getProperty(key, "");
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        onlineListener = listener;
    }

    /**
     * Reads the config again and hands all of it, as a JSONObject, to the listener set at the time
     * of delivery. Delivery is posted to the main thread, as an answer from the network would be.
     */
    public static void updateOnlineConfig(Context context) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                UmengOnlineConfigureListener listener = onlineListener;
                if (listener != null) {
                    Properties config = loadOnlineConfig();
                    JSONObject params = new JSONObject();
                    try {
                        for (String key : config.stringPropertyNames()) {
                            params.put(key, config.getProperty(key));
                        }
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    listener.onDataReceived(params);
                }
            }
        };
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(deliver);
        } else {
            deliver.run();
        }
    }

    static Properties loadOnlineConfig() {
        Properties config = new Properties();
        String path = System.getProperty("stub.online.config");
        File file = new File(path != null ? path : "stubs/online-config.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                config.load(in);
            } catch (java.io.IOException e) {
                System.out.println("[umeng-analytics stand-in] cannot read " + file + ": " + e);
            }
        }
        return config;
    }
}
