package com.alsadex.modules.map.viewer;

import com.alsadex.libs.flipimageview.b_2;
import com.alsadex.models.Poi;

class PoiFlipListener implements b_2 {

	final MapViewerFragment fragment;

	private Poi poi;

	public PoiFlipListener(MapViewerFragment fragment, Poi poi) {
		this.fragment = fragment;
        this.poi = poi;
	}

	@Override
	public void a(boolean b) {
		// Keeps the map view's and the host activity's selection of this POI in step.
		fragment.mapView.setPoiVisible(poi, b);
        ((MapViewerHost) fragment.getActivity()).setPoiSelected(poi.getId(), b);
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}
}
