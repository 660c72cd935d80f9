/*
 * Clears every selection on the map and resets both the start and destination targets in the host
 * to null.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	ResetClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The map is cleared first, then the host's start and selected target are reset, so the
		// host state matches the map.
		fragment.mapView.clearAllSelection();
		((MapViewerHost) fragment.getActivity()).setStartTarget(null);
		((MapViewerHost) fragment.getActivity()).selectTarget(null);
	}
}
