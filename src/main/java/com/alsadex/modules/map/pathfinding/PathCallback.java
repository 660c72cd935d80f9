/*
 * Receives the step list a path search produced, together with the backward flag the search was
 * created with.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.entities.PathFindingStep;

import java.util.ArrayList;

public interface PathCallback {

    public void onPathFound(ArrayList<PathFindingStep> resultPath, boolean calculatedBackward);
	
}
