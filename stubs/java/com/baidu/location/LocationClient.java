// Stand-in for the Baidu location SDK (com.baidu.location, not served here): start() reports the
// platform's newest last known location (LocationManager) to the registered listeners, with its
// address from the platform Geocoder when the option asks for one. No fix, no report.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports at most once, inside this call, from a cached fix; the Baidu client locates afresh
     * and answers later, failures included.
     */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation();
        // Platform WGS84 values, not converted to the coordinate system the Baidu SDK reports in.
        location.latitude = last.getLatitude();
        location.longitude = last.getLongitude();
        if (option.needAddress || option.needLocationDescribe) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (option.needAddress) {
                        location.province = a.getAdminArea();
                        location.city = a.getLocality();
                        location.district = a.getSubLocality();
                    }
                    if (option.needLocationDescribe) {
                        location.locationDescribe = "在" + a.getFeatureName() + "附近";
                    }
                }
            } catch (IOException ignored) {
                // no geocoding service: the fix goes out without an address
            }
        }
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
