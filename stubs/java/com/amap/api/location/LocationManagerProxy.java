// Stand-in for the AMap location SDK's LocationManagerProxy. There is no positioning:
// requestLocationData answers the listener once, on the main thread, with the place in system
// property "stub.location" as "province,city,district[,country[,street]]" (default
// "Beijing,Beijing,Dongcheng").
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LocationManagerProxy {
    static final String DEFAULT_PLACE = "Beijing,Beijing,Dongcheng";

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * The body is empty, so the flag changes nothing here; in the AMap SDK it decides whether GPS
     * is used alongside network positioning.
     */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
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
