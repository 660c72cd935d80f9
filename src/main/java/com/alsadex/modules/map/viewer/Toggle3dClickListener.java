/*
 * Switches the map between 2D and 3D, updates the mode label and records the mode in the
 * activity's intent.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class Toggle3dClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	Toggle3dClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mapView.is3D()) {
			fragment.mapView.setMode3D(false);
		} else {
			fragment.mapView.setMode3D(true);
		}
		// The label reads is3D() back instead of assuming the toggle took effect, so it shows the
		// map's real mode.
		fragment.updateMode3dLabel(fragment.mapView.is3D());
		// Stored under "key_3d_current" so later readers of the activity's intent see the current
		// mode.
		fragment.getActivity().getIntent().putExtra("key_3d_current", fragment.mapView.is3D());
	}
}
