package com.alsadex.common.geo.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.alsadex.modules.map.viewer.LatLonBox;

/**
 * Follows the device's position through one LocationManager provider and reports it relative to
 * a plan laid on the globe by its LatLonBox (as in KML: the box's edges, and the plan turned
 * counter-clockwise by rotation degrees about the box's centre).
 */
public class LocationProvider implements android.location.LocationListener {

    private static final long MIN_TIME_MS = 1000;
    private static final double METERS_PER_DEGREE = 111320;

    private final LocationManager locationManager;
    private final String provider;
    private final LocationListener listener;
    private final LatLonBox box;

    LocationProvider(Context context, String provider, LocationListener listener, LatLonBox box) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.provider = provider;
        this.listener = listener;
        this.box = box;
    }

    /**
     * Starts the updates; called on a thread with a looper, which then receives them.
     */
    public void start() {
        try {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
        } catch (RuntimeException e) {
            // no such provider, or no permission for it
            listener.onLocationUnavailable();
        }
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    /**
     * @return the location on the plan, or null when it lies outside the plan
     */
    LocationUpdate toPlan(double latitude, double longitude, float accuracyMeters) {
        double centerLat = (box.north + box.south) / 2;
        double centerLon = (box.east + box.west) / 2;
        double cos = Math.cos(Math.toRadians(centerLat));
        // degrees of latitude as the unit, longitude shrunk to the same scale
        double dx = (longitude - centerLon) * cos;
        double dy = latitude - centerLat;
        // turn the point back by the plan's rotation, into the plan's own axes
        double r = Math.toRadians(-box.rotation);
        double x = dx * Math.cos(r) - dy * Math.sin(r);
        double y = dx * Math.sin(r) + dy * Math.cos(r);
        double width = (box.east - box.west) * cos;
        double height = box.north - box.south;
        double relativeX = 0.5 + x / width;
        double relativeY = 0.5 - y / height;
        if (relativeX < 0 || relativeX > 1 || relativeY < 0 || relativeY > 1) {
            return null;
        }
        return new LocationUpdate(relativeX, relativeY, (float) (accuracyMeters / (width * METERS_PER_DEGREE)));
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationUpdate update = toPlan(location.getLatitude(), location.getLongitude(), location.getAccuracy());
        if (update != null) {
            listener.onPositionChanged(update);
        } else {
            listener.onLocationUnavailable();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        listener.onLocationUnavailable();
    }
}
