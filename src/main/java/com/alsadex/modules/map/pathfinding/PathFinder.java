/*
 * Finds the shortest route between two points that may lie on different maps and splits it into
 * one step per map. findPath turns the provider's POI-to-POI links into a weighted graph, with
 * start node -1, end node -2 and links between POIs of the same map. It then runs Dijkstra's
 * algorithm over PathNode entries keyed by POI id and walks parent ids back from the end to build
 * PathFindingStep objects. A final pass labels each map-change point with the plan title on its
 * other side. Points are matched to maps by comparing getTimestamp with link map ids.
 */
package com.alsadex.modules.map.pathfinding;

import com.alsadex.Application;
import com.alsadex.repository.MapProvider;
import com.alsadex.entities.GeolocType;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.PointType;
import com.alsadex.meditalger.R;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.Plan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathFinder {

    /**
     * Returns the key of the open node with the lowest cost, or -3 when none qualifies. Nodes
     * still at Integer.MAX_VALUE are never picked because the comparison is strict, so -3 also
     * means nothing further is reachable.
     */
    private static long findClosestOpenNode(HashMap<Long, PathNode> NODES) {
        long closestKey = -3;
        int closestKeyCost = Integer.MAX_VALUE;

        for (long key : NODES.keySet()) {
            PathNode node = NODES.get(key);
            if (node.cost < closestKeyCost && !node.closed) {
                closestKeyCost = node.cost;
                closestKey = key;
            }
        }

        return closestKey;
    }

    public static ArrayList<PathFindingStep> findPath(PathFindingPoint startPoint, PathFindingPoint endPoint) {

        ArrayList<PathFindingStep> steps;
        // Both points are on the same map: one step from start to end, with no graph needed.
        if (startPoint.getTimestamp() == endPoint.getTimestamp()) {
            steps = new ArrayList<PathFindingStep>(1);
            PathFindingStep foundStep = new PathFindingStep();
            foundStep.setStart(startPoint);
            foundStep.setEnd(endPoint);
            steps.add(foundStep);
            return steps;
        }

        MapProvider provider = MapProvider.getInstance();

        List<APoiPoi> mapLinks = provider.getMapPoiLinks();

        // The loop reads this snapshot while appending derived links to mapLinks, so the new links
        // are not expanded in turn.
        List<APoiPoi> linkCopy = new ArrayList<APoiPoi>(mapLinks);

        APoiPoi link;
        AMapPoi start;
        AMapPoi end;
        for (int i = 0; i < linkCopy.size(); i++) {
            link = linkCopy.get(i);
            start = link.getStartPoi();
            end = link.getEndPoi();
            // Links that touch the start or end map only get connector links to node -1 or -2; the
            // continue skips same-map links for them.
            if (startPoint.getTimestamp() == link.getMapStart() || endPoint.getTimestamp() == link.getMapEnd()) { // link touches the start or end map
                if (startPoint.getTimestamp() == link.getMapStart()) { // same as startPoint -> Add a link with startPoint
                    APoiPoi dummyLink = new APoiPoi();
                    dummyLink.setMapStart(startPoint.getTimestamp());
                    dummyLink.setMapEnd(link.getMapStart());

                    dummyLink.setPoiStart(-1L);
                    dummyLink.setPoiEnd(link.getPoiStart());
                    float distanceX = Math.abs(start.getX() - startPoint.getX());
                    float distanceY = Math.abs(start.getY() - startPoint.getY());
                    // Edge weight is the Manhattan distance cut to an int, e.g. dx 3.7 and dy 2.5
                    // give 6.2, stored as 6.
                    dummyLink.setDist((float) (int) (distanceX + distanceY));

                    mapLinks.add(dummyLink);
                }

                if (endPoint.getTimestamp() == link.getMapEnd()) { // same as endPoint -> Add a link with endPoint
                    APoiPoi dummyLink2 = new APoiPoi();
                    dummyLink2.setMapStart(link.getMapEnd());
                    dummyLink2.setMapEnd(endPoint.getTimestamp());

                    dummyLink2.setPoiEnd(-2L);
                    dummyLink2.setPoiStart(link.getPoiEnd());
                    float distanceX = Math.abs(endPoint.getX() - end.getX());
                    float distanceY = Math.abs(endPoint.getY() - end.getY());
                    dummyLink2.setDist((float) (int) (distanceX + distanceY));

                    mapLinks.add(dummyLink2);
                }
                continue;
            }

            // we are not concerned with the start or end map: link to the other POIs of the same map
            for (int j = 0; j < linkCopy.size(); j++) {
                APoiPoi link2 = linkCopy.get(j);
                if (link.getPoiStart().equals(link2.getPoiStart()) || !link.getMapStart().equals(link2.getMapStart())) { // Poi in the same map but not the same start
                    continue;
                }

                AMapPoi link2StartPoi = link2.getStartPoi();

                // Create a new link between link1 and link2 destinations with their distances
                APoiPoi newLink = new APoiPoi();

                newLink.setMapStart(link.getMapStart()); // our maps are in the same map so it's the same
                newLink.setMapEnd(link2.getMapStart());

                newLink.setPoiStart(link.getPoiStart());
                newLink.setPoiEnd(link2.getPoiStart());

                // The new edge joins two link start POIs on the same map, weighted by the distance
                // between them.
                float distanceX = Math.abs(link2StartPoi.getX() - start.getX());
                float distanceY = Math.abs(link2StartPoi.getY() - start.getY());

                newLink.setDist((float) (int) (distanceX + distanceY));

                mapLinks.add(newLink);
            }

        }

        linkCopy.clear();

        // Graph nodes are the distinct poiStart values, each holding its outgoing links as edges;
        // cost Integer.MAX_VALUE means unreached and parent -3 means none.
        HashMap<Long, PathNode> NODES = new HashMap<Long, PathNode>();
        for (APoiPoi l : mapLinks) {
            if (!NODES.containsKey(l.getPoiStart())) {
                NODES.put(l.getPoiStart(), new PathNode(l.getPoiStart(), l.getMapStart(), false, Integer.MAX_VALUE, -3, new ArrayList<APoiPoi>()));
            }
            NODES.get(l.getPoiStart()).addEdge(l);
        }

        // The end node is added by hand because no link starts at -2, so the loop above never
        // creates it.
        NODES.put(-2L, new PathNode(-2L, endPoint.getTimestamp(), false, Integer.MAX_VALUE, -3, new ArrayList<APoiPoi>()));

        long[] pathIds;
        boolean done = false;
        long closestNodeId;

        steps = new ArrayList<PathFindingStep>();

        // Without node -1 no link touched the start map, and an empty step list is returned.
        if (NODES.size() > 0 && NODES.containsKey(-1L)) {
            NODES.get(-1L).cost = 0;

            while (!done) {
                closestNodeId = findClosestOpenNode(NODES);
                // Stops when no open node is left (-3) or when the end node is the cheapest open
                // one, since its cost is then final.
                if (closestNodeId >= -2 && closestNodeId != -2) {
                    for (APoiPoi edge : NODES.get(closestNodeId).edges) {
                        PathNode pathNode = NODES.get(edge.getPoiEnd());
                        // An edge whose target starts no link has no node and is skipped; -2 is
                        // the exception because it was added above.
                        if (pathNode == null || pathNode.closed) {
                            continue;
                        }

                        // Costs are summed as ints; the target keeps the cheaper of its current
                        // cost and this route, and records the node it came from.
                        int costTotal = (int) (NODES.get(closestNodeId).cost + edge.getDist());
                        if (pathNode.cost > costTotal) {
                            NODES.get(edge.getPoiEnd()).cost = costTotal;
                            NODES.get(edge.getPoiEnd()).parentId = closestNodeId;
                        }
                    }
                    NODES.get(closestNodeId).closed = true;
                } else {
                    done = true;
                }
            }

            // Now we have our NODES HashMap with a corresponding path in our NODES objects
            int k = 0;
            pathIds = new long[255];
            // Parent -3 on the end node means it was never reached; k then stays 0 and no steps
            // are built.
            if (NODES.get(-2L).parentId != -3) {
                pathIds[0] = -2;
                k = 1;
                boolean startReached = false;
                while (!startReached) {
                    pathIds[k] = NODES.get(pathIds[k - 1]).parentId;
                    if (pathIds[k] == -1) {
                        startReached = true;
                    }
                    k++;
                }
            }

            PathFindingStep foundStep = new PathFindingStep(); // we need to create three different steps: A PathFindingPoint for the start point, an endPoint and an intermediate point

            // corresPoint is true right after a step has ended at a POI, so the next POI is the
            // matching point on the following map and opens a new step.
            boolean corresPoint = false;

            // Walks from start to end. For -1, then P1 on the start map, P2 on the end map, then
            // -2: the first step ends at P1, P2 opens a second step and -2 closes it, giving two
            // steps.
            for (int i = k - 1; i >= 0; i--) // index 0 holds the end point
            {
                if (pathIds[i] == -1) { // first point // startPoint
                    foundStep.setStart(startPoint);
                } else if (pathIds[i] == -2) {// Last point // endPoint
                    foundStep.setEnd(endPoint);
                    steps.add(foundStep);
                } else // intermediate step
                {
                    AMapPoi poi = provider.getMapPoi(pathIds[i]);
                    PathFindingPoint PFpoint = new PathFindingPoint(poi.getX(), poi.getY(), poi.getMapId());
                    PFpoint.setOrder(poi.getId());
                    PFpoint.setKind(PointType.POI);

                    if (corresPoint) {
                        foundStep = new PathFindingStep();
                        PFpoint.setTitle(Application.getInstance().getString(R.string.map_pf_prev));
                        PFpoint.setType(GeolocType.prevStep);
                        foundStep.setStart(PFpoint);
                    } else if (poi.getMapId() == foundStep.getStart().getTimestamp()) {// if is in the same map
                        PFpoint.setTitle(Application.getInstance().getString(R.string.map_pf_next));
                        PFpoint.setType(GeolocType.nextStep);
                        foundStep.setEnd(PFpoint);
                        steps.add(foundStep);
                    } else {
                        // A POI on another map with no pending correspondence starts a new step;
                        // the double toggle leaves corresPoint false.
                        foundStep = new PathFindingStep();
                        PFpoint.setTitle(Application.getInstance().getString(R.string.map_pf_prev));
                        PFpoint.setType(GeolocType.prevStep);
                        foundStep.setStart(PFpoint);
                        corresPoint = !corresPoint;
                    }
                    corresPoint = !corresPoint;
                }
            }

            // We need to get the plans for every steps
            Plan plan;
            // A prev point takes the title of the plan the previous step ends on, and a next point
            // the title of the plan the next step ends on, so each map change names the map on its
            // other side.
            for (int i = 0; i < steps.size(); i++) {
                PathFindingStep aStep = steps.get(i);
                if (aStep.getStart().getType() == GeolocType.prevStep) {
                    PathFindingStep previousStep = steps.get(i - 1);
                    plan = provider.loadPlan(previousStep.getEnd().getTimestamp());
                    aStep.getStart().setDescription(plan.getTitle());
                }
                if (aStep.getEnd().getType() == GeolocType.nextStep) {
                    PathFindingStep nextStep = steps.get(i + 1);
                    plan = provider.loadPlan(nextStep.getEnd().getTimestamp());
                    aStep.getEnd().setDescription(plan.getTitle());
                }
            }
        }
        return steps;
    }
}
