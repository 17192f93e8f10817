// Stand-in for the YunBa push SDK's YunBaManager (obfuscated name a_2). No push service: it keeps
// the topics and alias it is given, and answers each request's listener with onSuccess(null) on
// the main thread. The constants are the broadcast action names and extras the receiver reads.
package io.yunba.android.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    /** MESSAGE_RECEIVED_ACTION */
    public static final String d = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    /** PRESENCE_RECEIVED_ACTION */
    public static final String e = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    /** MQTT_TOPIC (intent extra) */
    public static final String h = "topic";
    /** MQTT_MSG (intent extra) */
    public static final String i = "message";

    public static final List<String> TOPICS = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String alias;
    public static volatile boolean started;

    private a_2() {
    }

    /** start */
    public static void a(Context context) {
        started = true;
    }

    /** subscribe */
    public static void a(Context context, String[] topics, IMqttActionListener listener) {
        Collections.addAll(TOPICS, topics);
        succeed(listener);
    }

    /** setAlias */
    public static void c(Context context, String newAlias, IMqttActionListener listener) {
        alias = newAlias;
        succeed(listener);
    }

    /** report: an acknowledgement of a received message. */
    public static void a(Context context, String action, String topic) {
        System.out.println("[yunba stand-in] report '" + action + "' for topic " + topic);
    }

    private static void succeed(final IMqttActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
    }
}
