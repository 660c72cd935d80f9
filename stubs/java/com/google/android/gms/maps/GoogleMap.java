package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the Google Play services maps API (served only by Google's Maven, not Central):
 * nothing is drawn; the map only keeps its camera position.
 */
public class GoogleMap {
    private CameraPosition cameraPosition;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void addMarker(MarkerOptions options) {
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.position;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }
}
