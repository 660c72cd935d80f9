/*
 * Contract the activity hosting the map viewer must fulfil. The viewer's listeners cast
 * getActivity() to it to read and change the start and end targets, open plans, fetch path steps
 * and keep POI selection.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.gl.MapItem;

public interface MapViewerHost {

	MapItem getStartTarget();

	MapItem getEndTarget();

	void nextTarget(MapItem target);

	void previousTarget(MapItem target);

	void setStartTarget(MapItem target);

	void selectTarget(MapItem target);

	void openPlan(long pid);

	PathFindingStep getPathStep(long step);

	boolean isPoiSelected(long poiId);

	void setPoiSelected(long poiId,  boolean selected);
	
	void resetMap();
	
}
