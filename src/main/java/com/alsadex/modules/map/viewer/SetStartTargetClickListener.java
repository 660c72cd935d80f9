/*
 * Button handler that makes its bound map item the host's route start and then closes the panels.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;

import com.alsadex.modules.map.gl.MapItem;

class SetStartTargetClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

    /**
     * Bound at construction, so one listener instance serves one map item.
     */
    private MapItem target;

	public SetStartTargetClickListener(MapViewerFragment fragment, MapItem target) {
		this.fragment = fragment;
        this.target = target;
	}

	@Override
	public void onClick(View v) {
        ((MapViewerHost) fragment.getActivity()).setStartTarget(target);
        // Panels are closed after the start is set.
        fragment.hidePanels(500);
	}
}
