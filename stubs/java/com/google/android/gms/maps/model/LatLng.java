package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Play services maps API (served only by Google's Maven, not Central):
 * a latitude/longitude pair.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
