// Stand-in for the YunBa push SDK's YunBaManager. No push service: it keeps
// the topics and alias it is given, and answers each request's listener with onSuccess(null) on
// the main thread. The constants are the broadcast action names and extras the receiver reads.
package io.yunba.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String PRESENCE_RECEIVED_ACTION = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    /** Intent extra. */
    public static final String MQTT_TOPIC = "topic";
    /** Intent extra. */
    public static final String MQTT_MSG = "message";

    public static final List<String> TOPICS = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String alias;
    public static volatile boolean started;

    private YunBaManager() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static void subscribe(Context context, String[] topics, IMqttActionListener listener) {
        Collections.addAll(TOPICS, topics);
        succeed(listener);
    }

    public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
        alias = newAlias;
        succeed(listener);
    }

    /** An acknowledgement of a received message. */
    public static void report(Context context, String action, String topic) {
        // YunBa's report sends this acknowledgement to its server; here it is only printed.
        System.out.println("[yunba stand-in] report '" + action + "' for topic " + topic);
    }

    /**
     * The listener only ever gets onSuccess, with a null token; YunBa reports a failed request
     * through onFailure.
     */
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
