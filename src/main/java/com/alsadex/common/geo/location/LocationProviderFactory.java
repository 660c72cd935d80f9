package com.alsadex.common.geo.location;

import android.app.Activity;
import android.location.LocationManager;

import com.alsadex.modules.map.viewer.LatLonBox;

/**
 * Makes the location provider of a plan. The event's geolocation setting names the
 * LocationManager provider to follow ("network" or "gps"); GPS is used when it names neither.
 */
public class LocationProviderFactory {

    public static LocationProvider create(Activity activity, LocationListener listener, String geoloc, LatLonBox box) {
        String provider = LocationManager.NETWORK_PROVIDER.equals(geoloc) ? LocationManager.NETWORK_PROVIDER
                : LocationManager.GPS_PROVIDER;
        return new LocationProvider(activity, provider, listener, box);
    }
}
