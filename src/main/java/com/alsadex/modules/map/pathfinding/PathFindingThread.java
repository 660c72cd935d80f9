/*
 * Searches a walkable route between two screen points on a bitmap of the map, on its own
 * maximum-priority thread, and reports the outcome through PathFindingCallback. Coordinates are
 * shifted by dx, dy and scaled by ratio into bitmap pixels, and black pixels block movement. run
 * validates the bitmap and both endpoints, then runs A* with an OpenList sorted by fCost plus maps
 * of open and closed nodes keyed by "x y". The listener receives the end-to-start node list,
 * reduced to direction changes.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.util2.GeometryUtils;
import com.alsadex.logging.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PathFindingThread extends Thread {
	/**
	 * Shared move instances; smoothPath compares directions by reference, and every node's
	 * direction is taken from these.
	 */
	private static final StepOffset DIRECTIONS[];
	private Point start;
	private Point end;
	private PathFindingCallback listener;
	private MapGLSurfaceView surface;
	private int mode;

	private PointF startF;
	private PointF endF;
	static {
		// four straight moves, then four diagonal moves
		DIRECTIONS = new StepOffset[] {
				new StepOffset(0, 1, 1),
				new StepOffset(1, 0, 1),
				new StepOffset(0, -1, 1),
				new StepOffset(-1, 0, 1),
				new StepOffset(1, 1, 1.41421356237f),
				new StepOffset(1, -1, 1.41421356237f),
				new StepOffset(-1, -1, 1.41421356237f),
				new StepOffset(-1, 1, 1.41421356237f) };
	}

	public void setListener(PathFindingCallback listener) {
		this.listener = listener;
	}

	/**
	 * Mode 1 allows only straight moves, so Manhattan distance fits; otherwise the octile distance
	 * is used. For example, ax 5 and ay 2 give 5 + 0.414 × 2 ≈ 5.83, the cost of two diagonal and
	 * three straight moves.
	 */
	private float estimate(Point a, Point b) {
		if (mode == 1)
			return GeometryUtils.manhattanDistance(a, b);
		int ax = Math.abs(a.x - b.x);
		int ay = Math.abs(a.y - b.y);
		return Math.max(ax, ay) + 0.41421356237f * Math.min(ax, ay);
	}

	/**
	 * Keeps the unscaled float points, which run passes to captureMapBitmap.
	 */
	public PathFindingThread(MapGLSurfaceView surface, float ratio, PointF start, PointF end, float dx, float dy, int mode) {
		this(surface, ratio, new Point((int) start.x, (int) start.y), new Point((int) end.x, (int) end.y), dx, dy, mode);
		this.startF = start;
		this.endF = end;


	}

	/**
	 * The given Points are changed in place into bitmap coordinates, e.g. x 250 with dx 50 and
	 * ratio 0.5 becomes 100.
	 */
	public PathFindingThread(MapGLSurfaceView gmsv, float ratio, Point start, Point end, float dx, float dy, int mode) {
		this.start = start;
		this.start.x = (int) ((this.start.x-dx)*ratio);
		this.start.y = (int) ((this.start.y-dy)*ratio);
		this.end = end;
		this.end.x = (int) ((this.end.x-dx)*ratio);
		this.end.y = (int) ((this.end.y-dy)*ratio);
		this.surface = gmsv;
		this.mode = mode;
		setPriority(Thread.MAX_PRIORITY);
	}


	/**
	 * Keeps only the first node of each run of equal directions, scanning from the end node; the
	 * start node, whose direction is null, stays.
	 */
	private void smoothPath(ArrayList<SearchNode> path) {
		boolean firstNode = true;
		StepOffset direction = null;

		Iterator<SearchNode> it = path.iterator();
		while (it.hasNext()) {
			if (firstNode) {
				direction = it.next().direction;
				firstNode = false;
			} else {
				SearchNode sn = it.next();
				if (sn.direction == direction)
					it.remove();
				else
					direction = sn.direction;
			}
		}
	}

	@Override
	public void run() {
		Bitmap b = surface.captureMapBitmap(startF, endF);
		// Checks run in this order and report the first that matches: no bitmap, same point, start
		// or end outside the bitmap, then start or end on a black pixel.
		if (b == null) {
			listener.onPlanNotSet();
		} else if (start.x == end.x && start.y == end.y) {
			listener.onSameBoothSelected();
		} else if ((start.x < 0) || (start.y < 0) || (start.x >= b.getWidth()) || (start.y >= b.getHeight())) {
			listener.onStartNotSet();
		} else if ((end.x < 0) || (end.y < 0) || (end.x >= b.getWidth()) || (end.y >= b.getHeight())) {
			listener.onDestinationNotSet();
		} else if (b.getPixel(start.x, start.y) == Color.BLACK) {
			listener.onElementsNotSet();
		} else if (b.getPixel(end.x, end.y) == Color.BLACK) {
			listener.onPathNotFound();
		} else {
			StepOffset[] directions;
			// Mode 1 uses the four straight moves, mode 2 only the four diagonals, and any other
			// value all eight.
			switch (mode) {
			case 1:
				directions = new StepOffset[] { DIRECTIONS[0], DIRECTIONS[1], DIRECTIONS[2], DIRECTIONS[3] };
				break;
			case 2:
				directions = new StepOffset[] { DIRECTIONS[4], DIRECTIONS[5], DIRECTIONS[6], DIRECTIONS[7] };
				break;
			default:
				directions = DIRECTIONS;
				break;
			}

			OpenList openList = new OpenList();
			HashMap<String, SearchNode> closed = new HashMap<String, SearchNode>();
			HashMap<String, SearchNode> open = new HashMap<String, SearchNode>();
			SearchNode startNode = new SearchNode();
			startNode.position = start;
			startNode.gCost = 0;
			// The start node's estimate is Manhattan distance whatever the mode.
			startNode.hCost = GeometryUtils.manhattanDistance(start, end);
			startNode.fCost = startNode.gCost + startNode.hCost;
			startNode.key = start.x + " " + start.y;
			openList.add(startNode);

			// Each pass takes the node with the lowest fCost; on ties, the node inserted first
			// wins.
			while (openList.size() > 0) {
				SearchNode current = openList.poll();
				open.remove(current.key);
				if (current.position.x == end.x && current.position.y == end.y) {
					current.position.x = end.x;
					current.position.y = end.y;

					// The path is collected from the end node back through parents, so it is
					// ordered end to start.
					ArrayList<SearchNode> path = new ArrayList<SearchNode>();
					path.add(current);
					SearchNode parent = current.parent;
					while (parent != null) {
						path.add(parent);
						parent = parent.parent;
					}
					Logger.log("====== Results ======");
					Logger.log("Open size   : "+openList.size());
					Logger.log("OpenHT size : "+open.size());
					Logger.log("Close size  : "+closed.size());
					Logger.log("=====================");

					b.recycle();
					System.gc();

					smoothPath(path);

					listener.onPathFound(path);
					return;
				}

				closed.put(current.key, current);
				for (int i = 0; i < directions.length; ++i) {
					StepOffset step = directions[i];
					Point pos = new Point(current.position.x + step.dx,
							current.position.y + step.dy);
					String key = pos.x + " " + pos.y;
					if (pos.x < 0 || pos.y < 0 || pos.x >= b.getWidth()
							|| pos.y >= b.getHeight()
							|| b.getPixel(pos.x, pos.y) == Color.BLACK) {
						continue;
					}

					// Closed positions are final and are not reopened.
					SearchNode skip = closed.get(key);
					if (skip != null) {
						continue;
					}

					// Straight moves add 1 and diagonal ones about 1.414.
					float newGCost = current.gCost + (1 * step.cost);

					SearchNode dup = open.get(key);
					// An open node reached more cheaply is moved: it is removed by position, given
					// the new parent, cost and direction, and re-inserted at its new place; hCost
					// does not change.
					if (dup != null) {
						if (dup.gCost <= newGCost)
							continue;

						openList.remove(dup);
						dup.parent = current;
						dup.gCost = newGCost;
						dup.fCost = dup.gCost + dup.hCost;
						dup.direction = step;
						openList.insertSorted(dup);
					} else {
						SearchNode nb = new SearchNode();
						nb.position = pos;
						nb.key = key;
						nb.parent = current;
						nb.gCost = newGCost;
						nb.hCost = estimate(pos, end);
						nb.fCost = nb.gCost + nb.hCost;
						nb.direction = step;
						openList.insertSorted(nb);
						open.put(key, nb);
					}
				}
			}

			listener.onNoRouteFound();
		}
	}
}
