package com.alsadex.modules.map.pathfinding;

import java.util.ArrayList;

/**
 * Outcome of a PathFindingThread search, reported on the search thread.
 */
public interface PathFindingCallback {

    /** The destination lies on a wall. */
    public void onPathNotFound();

    /** The start lies outside the plan's path-finding grid. */
    public void onStartNotSet();

    /** The destination lies outside the plan's path-finding grid. */
    public void onDestinationNotSet();

    /** The plan has no path-finding grid. */
    public void onPlanNotSet();

    /** The start lies on a wall. */
    public void onElementsNotSet();

    public void onSameBoothSelected();

    /** Walls cut the start off from the destination. */
    public void onNoRouteFound();

    /**
     * @param routeNodes the route from the destination back to the start, one node per change of
     *            direction
     */
    public void onPathFound(ArrayList<SearchNode> routeNodes);
}
