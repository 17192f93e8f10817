// Stand-in for the AMap location SDK's AMapLocation: a fix with its address parts
// (getAddress is null when the fix has none).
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

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        if (province == null || province.isEmpty()) {
            return null;
        }
        return country + province + city + district + street;
    }
}
