/*
 * Toggles device location on the map: NONE turns it on, and ACTIVATED turns it off and removes the
 * location marker.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class PathActionClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	PathActionClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.locationState == RequestTag.NONE) {
			fragment.enableLocation();
		} else if (fragment.locationState == RequestTag.ACTIVATED) {
			// The marker is cleared explicitly, since disabling location alone leaves the last
			// marker drawn.
			fragment.disableLocation();
			fragment.mapView.clearLocationMarker();
		}
	}
}
