/*
 * Ties a POI's flip toggle to the map: the flipped state sets whether the POI is shown and is
 * saved as its selection in the host activity. Flip start and end need no handling.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.libs.flipimageview.OnFlipListener;
import com.alsadex.models.Poi;

class PoiFlipListener implements OnFlipListener {

	final MapViewerFragment fragment;

	private Poi poi;

	public PoiFlipListener(MapViewerFragment fragment, Poi poi) {
		this.fragment = fragment;
        this.poi = poi;
	}

	@Override
	public void onClick(boolean flipped) {
		// The flipped state drives both the map and the host, so the toggle, the map and the
		// stored selection agree.
		fragment.mapView.setPoiVisible(poi, flipped);
        ((MapViewerHost) fragment.getActivity()).setPoiSelected(poi.getId(), flipped);
	}

	@Override
	public void onFlipStart() {
	}

	@Override
	public void onFlipEnd() {
	}
}
