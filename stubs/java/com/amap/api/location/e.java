// Stand-in for the AMap location SDK's AMapLocationListener (obfuscated name e).
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
