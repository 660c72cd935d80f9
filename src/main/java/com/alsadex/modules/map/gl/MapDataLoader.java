package com.alsadex.modules.map.gl;

import com.alsadex.models.Booth;
import com.alsadex.models.Plan;
import com.alsadex.repository.MapProvider;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the booths of a plan off the GL thread: one BoothItem a booth, packed into WallRenderer
 * groups of at most MAX_GROUP_POINTS points (each point makes two vertices, and vertices are
 * addressed by unsigned shorts). It then hands them to the view and posts a MapIdEvent, on which
 * the view marks its data ready.
 */
class MapDataLoader implements Runnable {

    private static final int MAX_GROUP_POINTS = (Character.MAX_VALUE + 1) / 2;

    private final MapGLSurfaceView mapView;
    private final long planId;

    MapDataLoader(MapGLSurfaceView mapView, long planId) {
        this.mapView = mapView;
        this.planId = planId;
    }

    @Override
    public void run() {
        Plan plan = MapProvider.getInstance().loadPlan(planId);
        List<BoothItem> booths = new ArrayList<BoothItem>();
        List<WallRenderer> groups = new ArrayList<WallRenderer>();
        if (plan != null) {
            plan.resetBoothList();
            List<BoothItem> group = new ArrayList<BoothItem>();
            int points = 0;
            for (Booth booth : plan.getBoothList()) {
                BoothItem item = new BoothItem(mapView, booth);
                booths.add(item);
                if (!item.isTriangulated()) {
                    continue;
                }
                if (points + item.getPointCount() > MAX_GROUP_POINTS && !group.isEmpty()) {
                    groups.add(build(group));
                    group = new ArrayList<BoothItem>();
                    points = 0;
                }
                group.add(item);
                points += item.getPointCount();
            }
            if (!group.isEmpty()) {
                groups.add(build(group));
            }
        }
        mapView.booths = booths;
        mapView.walls = groups.toArray(new WallRenderer[groups.size()]);
        EventBus.getDefault().post(new MapIdEvent(planId));
    }

    private static WallRenderer build(List<BoothItem> group) {
        WallRenderer renderer = new WallRenderer();
        renderer.build(group);
        return renderer;
    }
}
