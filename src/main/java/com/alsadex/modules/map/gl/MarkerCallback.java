/*
 * Receives a marker when that marker's notifyClicked is called.
 */
package com.alsadex.modules.map.gl;

public interface MarkerCallback {

    public void onMarkerClicked(MapMarker marker);
}
