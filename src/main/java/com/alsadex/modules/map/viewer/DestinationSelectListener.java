/*
 * Handles the user's choice of a destination booth. It tells the host activity about the new
 * target, shows the booth name in the route panel and marks the booth as the destination on the
 * map. The activity must implement MapViewerHost, or the cast fails.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.GEExhibitorBooth;
import com.alsadex.modules.map.dialog.OnBoothSelectedListener;

class DestinationSelectListener implements OnBoothSelectedListener {

	final MapViewerFragment fragment;

	DestinationSelectListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBoothSelected(GEExhibitorBooth booth) {
		((MapViewerHost) fragment.getActivity()).selectTarget(booth);
		// Only the booth name is shown; the map is updated with the full booth object next.
		fragment.routeDestinationView.setText(booth.getBoothName());
		fragment.mapView.setDestination(booth);
	}
}
