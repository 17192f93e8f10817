// Stand-in: obfuscated name of the Umeng analytics AnalyticsConfig (a = setAppkey, b = setChannel).
package com.umeng.analytics;

public final class a_2 extends AnalyticsConfig {
    private a_2() {
    }

    public static void a(String appkey) {
        setAppkey(appkey);
    }

    public static void b(String channel) {
        setChannel(channel);
    }
}
