/*
 * Tests the path finder on plans written straight into the current DAO session. One test draws
 * walls on a plan and loads it into a MapGLSurfaceView by calling onSurfaceCreated on the test
 * thread, waiting until a MapIdEvent counts down the latch. It then runs a PathFindingThread whose
 * listener is a dynamic proxy recording each callback. The other test links two plans through a
 * pair of POIs and checks the steps PathFinder.findPath returns. plan needs the session set in
 * openEvent, and search needs this instance registered on EventBus so that onEvent can release the
 * latch.
 */
package com.alsadex.modules.map.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.GeolocType;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.models.AMapPoi;
import com.alsadex.models.APoiPoi;
import com.alsadex.models.Plan;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapIdEvent;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The path finder: the grid search on one plan around and against its walls, and the route across
 * two plans through a POI link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathFindingTest {

    /**
     * Taken from the application in openEvent before each test; plan inserts through its DAOs.
     */
    private DaoSession session;
    /**
     * Replaced for every search before registering, so an event counts down only the latch of the
     * current load.
     */
    private CountDownLatch loaded;

    @Before
    public void openEvent() {
        session = Application.getInstance().getCurrentSession();
    }

    /** A 60 x 30 plan whose path-finding grid has one cell a map unit, with the given walls. */
    private Plan plan(long id, String title, String... walls) {
        Plan plan = new Plan(id);
        plan.setTitle(title);
        plan.setSizeX(60L);
        plan.setSizeY(30L);
        plan.setLod(1);
        plan.setScale(1f);
        plan.setOriginX(0f);
        plan.setOriginY(0f);
        // The path-finding size equals the plan size, and with lod 1, scale 1 and origin 0 the
        // search points (10, 10) and (50, 10) fall on the matching cells.
        plan.setSizePfX(60f);
        plan.setSizePfY(30f);
        session.getPlanDao().insert(plan);
        for (String wall : walls) {
            // Each string is stored as a wall of this plan; the tests write a wall as two x,y ends
            // joined by ';', as in "30.5,0;30.5,20".
            session.getWallDao().insert(new Wall(null, wall, id));
        }
        return plan;
    }

    /**
     * EventBus finds this handler by its name onEvent, so it must stay public with this signature.
     */
    public void onEvent(MapIdEvent event) {
        loaded.countDown();
    }

    /** Searches the plan's grid from (10, 10) to (50, 10); returns the callback's calls, name then argument. */
    private List<Object> search(Plan plan) throws Exception {
        MapGLSurfaceView view = new MapGLSurfaceView(RuntimeEnvironment.getApplication());
        view.setMap(plan);
        // The latch is made before registering, so an event can never reach a stale one.
        loaded = new CountDownLatch(1);
        EventBus.getDefault().register(this);
        // stands in for the GL thread, which no surface starts here
        view.onSurfaceCreated(null, null);
        // A load that never posts its event fails after 10 seconds rather than hanging the test.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Unregistering stops a later search's load from counting down a latch it does not own.
        EventBus.getDefault().unregister(this);

        final List<Object> calls = new ArrayList<Object>();
        // Start (10, 10) and end (50, 10) lie on either side of the wall at x 30.5.
        PathFindingThread thread = new PathFindingThread(view, 1f, new PointF(10, 10), new PointF(50, 10), 0, 0, 0);
        thread.setListener((PathFindingCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {PathFindingCallback.class}, (proxy, method, args) -> {
                    // The list holds pairs, so index 0 is the first callback's name and index 1 is
                    // its first argument, or null when it has none.
                    calls.add(method.getName());
                    calls.add(args == null ? null : args[0]);
                    return null;
                }));
        thread.start();
        // If the thread is still running after 10 seconds, the list may be empty and the checks on
        // it fail.
        thread.join(10000);
        return calls;
    }

    @Test
    public void routeGoesRoundTheWallAndNoneWhenWalledOff() throws Exception {
        // The wall runs from y 0 to y 20, leaving a gap from 20 to 30, so any route has to reach y
        // 20 or more.
        List<Object> calls = search(plan(100, "Open", "30.5,0;30.5,20"));
        assertEquals("onPathFound", calls.get(0));
        @SuppressWarnings("unchecked")
        List<SearchNode> path = (List<SearchNode>) calls.get(1);
        // from the destination back to the start, passing under the wall's end
        assertEquals(50, path.get(0).position.x);
        // The path is ordered from the destination back to the start, so x 50 comes first and x 10
        // comes last.
        assertEquals(10, path.get(path.size() - 1).position.x);
        boolean under = false;
        for (SearchNode node : path) {
            under |= node.position.y >= 20;
        }
        assertTrue(under);

        // The second wall closes the gap from 20 to 30, so the callback reports no route.
        assertEquals("onNoRouteFound", search(plan(101, "Closed", "30.5,0;30.5,20", "30.5,20;30.5,30")).get(0));
    }

    @Test
    public void routeAcrossTwoPlansLeavesAndEntersThroughTheLinkedPois() {
        plan(200, "Hall B");
        plan(201, "Hall C");
        // POI 300 at (55, 20) on plan 200 and POI 301 at (5, 20) on plan 201, joined below by the
        // link between them.
        session.getAMapPoiDao().insert(new AMapPoi(300L, "55,20", 1L, 200L));
        session.getAMapPoiDao().insert(new AMapPoi(301L, "5,20", 2L, 201L));
        session.getAPoiPoiDao().insert(new APoiPoi(null, 300L, 200L, 301L, 201L, 45f));
        PathFindingPoint start = new PathFindingPoint(10, 10, 200);
        PathFindingPoint end = new PathFindingPoint(50, 10, 201);

        List<PathFindingStep> steps = PathFinder.findPath(start, end);

        // There is one step per plan: from the start to the exit POI, then from the entry POI to
        // the end.
        assertEquals(2, steps.size());
        assertSame(start, steps.get(0).getStart());
        PathFindingPoint leave = steps.get(0).getEnd();
        // At the boundary, the order is the POI's id and the description names the other plan.
        assertEquals(300, leave.getOrder());
        assertEquals(GeolocType.nextStep, leave.getType());
        assertEquals("Hall C", leave.getDescription());
        PathFindingPoint enter = steps.get(1).getStart();
        assertEquals(301, enter.getOrder());
        assertEquals(GeolocType.prevStep, enter.getType());
        assertEquals("Hall B", enter.getDescription());
        assertSame(end, steps.get(1).getEnd());
    }
}
