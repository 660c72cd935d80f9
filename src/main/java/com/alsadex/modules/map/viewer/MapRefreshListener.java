/*
 * Runs once the map has finished initializing. It reapplies the current path-finding step and
 * filters, then on the UI thread hides the action bar progress spinner and redraws the map.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.modules.map.gl.InitializeEndListener;

class MapRefreshListener implements InitializeEndListener {

	final MapViewerFragment fragment;

	MapRefreshListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInitializeEnd() {
		fragment.applyPathFindingStep();
		fragment.applyMapFilters();

		// The spinner and invalidate are view calls, so they are posted to the UI thread whatever
		// thread reports the end of initialization.
		fragment.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Any exception from these two calls is swallowed and the refresh is skipped.
				try {
					fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
					fragment.mapView.invalidate();
				} catch (Exception e) {
				}
			}
		});
	}
}
