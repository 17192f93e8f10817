// Stand-in for the Umeng analytics AnalyticsConfig: keeps the app key and channel it is given.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static volatile String appkey;
    private static volatile String channel;

    private AnalyticsConfig() {
    }

    public static void setAppkey(String key) {
        appkey = key;
        System.out.println("[umeng-analytics stand-in] appkey " + key);
    }

    public static void setChannel(String name) {
        channel = name;
        System.out.println("[umeng-analytics stand-in] channel " + name);
    }
}
