/*
 * Reports one of three outcomes: an inside-geofence result, an error, or no location.
 */
package com.alsadex.common.gps;

public interface GpsCallback {
	public void onLocationResult(boolean insideGeofence);
	public void onError();
	public void onLocationUnavailable();
}
