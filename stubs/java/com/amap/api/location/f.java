// Stand-in for the AMap location SDK's LocationManagerProxy (obfuscated name f). There is no
// positioning: requestLocationData (b) answers the listener once, on the main thread, with the
// place in system property "stub.location" as "province,city,district[,country[,street]]"
// (default "Beijing,Beijing,Dongcheng").
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class f {
    static final String DEFAULT_PLACE = "Beijing,Beijing,Dongcheng";

    private f() {
    }

    /** getInstance */
    public static f a(Context context) {
        return new f();
    }

    /** setGpsEnable */
    public void a(boolean enable) {
    }

    /** requestLocationData */
    public void b(String provider, long minTime, float minDistance, final e listener) {
        String[] parts = System.getProperty("stub.location", DEFAULT_PLACE).split(",", -1);
        final AMapLocation location = new AMapLocation(provider, part(parts, 3), part(parts, 0),
                part(parts, 1), part(parts, 2), part(parts, 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }
}
