package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Play services maps API (served only by Google's Maven, not Central):
 * where a marker goes.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
