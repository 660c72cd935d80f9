/*
 * Runnable that turns two map items into booth start and end points and runs PathFinder.findPath
 * on whatever thread executes it. The resulting steps and the reverse flag given at construction
 * go to the callback, so setCallback must be called before run.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.entities.GeolocType;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.PointType;
import com.alsadex.modules.map.gl.MapItem;

import java.util.ArrayList;

public class PathSearchTask implements Runnable {

	private MapItem start;
	private MapItem end;
	private boolean reversed;
	private PathCallback callback;

	public PathSearchTask(boolean reverse, MapItem start, MapItem end) {
		this.start = start;
		this.end = end;
		this.reversed = reverse;
	}

	public void setCallback(PathCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		PathFindingPoint startPoint = new PathFindingPoint(start.getX(), start.getY(), start.getMapId());
		startPoint.setKind(PointType.BOOTH);
		startPoint.setType(GeolocType.start);
		startPoint.setOrder(start.getRefId());

		PathFindingPoint endPoint = new PathFindingPoint(end.getX(), end.getY(), end.getMapId());
		endPoint.setKind(PointType.BOOTH);
		endPoint.setType(GeolocType.end);
		endPoint.setOrder(end.getRefId());

		ArrayList<PathFindingStep> path = PathFinder.findPath(startPoint, endPoint);
		callback.onPathFound(path, reversed);
	}

}
