/*
 * Handles the user's choice of a start booth: the host gets it as the start target, the route
 * panel shows its name and the map marks it as the start.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.GEExhibitorBooth;
import com.alsadex.modules.map.dialog.OnBoothSelectedListener;

class StartBoothListener implements OnBoothSelectedListener {

	final MapViewerFragment fragment;

    StartBoothListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}
    
	@Override
	public void onBoothSelected(GEExhibitorBooth booth) {
		((MapViewerHost) fragment.getActivity()).setStartTarget(booth);
		// Only the booth name is shown here; the map receives the full booth next.
		fragment.routeStartView.setText(booth.getBoothName());
		fragment.mapView.setStart(booth);
	}
}
