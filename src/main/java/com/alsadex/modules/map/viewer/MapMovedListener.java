package com.alsadex.modules.map.viewer;

/**
 * Closes the waypoint panel once the map is moved, as the panel belongs to the point that was
 * tapped. Map moves are reported on the GL or UI thread, so the panel is closed on the UI thread.
 */
class MapMovedListener implements com.alsadex.modules.map.gl.MapMovedListener {
	final MapViewerFragment fragment;

	MapMovedListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapMoved() {
		if (fragment.waypointPanelShown && fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (fragment.waypointPanelShown) {
						fragment.hideWaypointPanel(500);
					}
				}
			});
		}
	}
}
