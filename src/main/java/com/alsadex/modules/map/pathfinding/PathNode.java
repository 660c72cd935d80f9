/*
 * Dijkstra node for PathFinder, keyed by POI id or by -1 and -2 for start and end. cost is the
 * best known distance from the start (Integer.MAX_VALUE until reached), parentId is the previous
 * node (-3 for none), and edges are the links starting here.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.models.APoiPoi;

import java.util.List;

class PathNode {
    public long id;
    public long mapId; // reference to the map of this node
    public boolean closed;
    public int cost; // Start -> current node
    public long parentId;
    public List<APoiPoi> edges; // OUT EDGES

    public PathNode(long id, long mapId, boolean closed, int cost, long parent, List<APoiPoi> edges) {
        this.id = id;
        this.mapId = mapId;
        this.closed = closed;
        this.cost = cost;
        this.parentId = parent;

        this.edges = edges;
    }

    public void addEdge(APoiPoi edge) {
        edges.add(edge);
    }
}
