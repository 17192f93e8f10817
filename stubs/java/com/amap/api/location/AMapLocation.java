// Stand-in for the AMap location SDK's AMapLocation: a fix with its address parts.
// Obfuscated getters: b = country, g = province, h = city, i = district, m = street,
// l = the address (null when the fix has none).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String country;
    private final String province;
    private final String city;
    private final String district;
    private final String street;

    public AMapLocation(String provider, String country, String province, String city, String district, String street) {
        super(provider);
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public String b() {
        return country;
    }

    public String g() {
        return province;
    }

    public String h() {
        return city;
    }

    public String i() {
        return district;
    }

    public String m() {
        return street;
    }

    public String l() {
        if (province == null || province.isEmpty()) {
            return null;
        }
        return country + province + city + district + street;
    }
}
