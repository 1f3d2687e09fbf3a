// Stand-in for the Baidu location SDK (com.baidu.location, not served here): one location fix with
// its address parts (null when the address was not asked for or not found).
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    /** Like the SDK's "在XX附近" (near the nearest named feature). */
    public String getLocationDescribe() {
        return locationDescribe;
    }
}
