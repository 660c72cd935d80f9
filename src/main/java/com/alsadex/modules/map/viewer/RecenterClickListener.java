/*
 * Clears the map selection and closes panels. Only the route panel is closed if it is open;
 * otherwise the other panels are closed.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

class RecenterClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	RecenterClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// All three flags are false here.
		fragment.mapView.clearSelection(false, false, false);
		if (fragment.routePanelShown) {
			fragment.hideRoutePanel(500);
		} else {
			fragment.hidePanels(500);
		}
	}
}
