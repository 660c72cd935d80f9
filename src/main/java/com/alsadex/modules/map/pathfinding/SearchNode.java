/*
 * Grid cell state for the A* search in PathFindingThread: gCost is the cost so far, hCost the
 * estimate to the end, fCost their sum, and key the "x y" string used in its maps. Equality is by
 * position, which openList.remove relies on to find a node; ordering is by fCost.
 */
package com.alsadex.modules.map.pathfinding;

import android.graphics.Point;

public class SearchNode implements Comparable<Object> {
    public Point position;
    public float gCost;
    public float hCost;
    public float fCost;
    public SearchNode parent;
    public String key;
    public StepOffset direction;

    @Override
    public boolean equals(Object o) {
        SearchNode sn = (SearchNode) o;
        return this.position.x == sn.position.x && this.position.y == sn.position.y;
    }

    @Override
    public int compareTo(Object o) {
        SearchNode sn = (SearchNode) o;
        return compareByFCost(sn);
    }

    public int compareByFCost(SearchNode some) {
        return this.fCost < some.fCost ? -1 : this.fCost == some.fCost ? 0 : 1;
    }
}
