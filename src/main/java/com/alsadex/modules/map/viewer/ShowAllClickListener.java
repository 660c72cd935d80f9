package com.alsadex.modules.map.viewer;

import android.view.View;

class ShowAllClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	ShowAllClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Same call as RecenterClickListener except that the listener is told, which closes the panels.
		fragment.mapView.clearSelection(true, false, false);
	}
}
