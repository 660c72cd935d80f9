package com.alsadex.modules.map.viewer;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.dispatch.MapAction;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.GeolocType;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapIdEvent;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.list.MapModuleFragment;
import de.greenrobot.event.EventBus;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The maps of event 518: a booth of Hall A and one of Hall B selected by a tap and made the route's start and
 * destination, the route between them followed into Hall B, its start searched by booth on its panel; the list of
 * the halls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewerTest {

    private GEMainActivity home;
    private CountDownLatch loaded;

    @Before
    public void start() throws Exception {
        Backend.server();
        home = (GEMainActivity) StartScreen.launch();
    }

    public void onEvent(MapIdEvent event) {
        loaded.countDown();
    }

    /** Taps the view at the screen position of a map point at the given height (POIs stand at the walls' height). */
    private static void tap(MapGLSurfaceView view, float x, float y, float z) {
        float[] screen = view.transformPoint(new float[] {x, y, z});
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen[0], screen[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen[0], screen[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void routeFromABoothOfHallAToABoothOfHallB() throws Exception {
        // as the program opens a plan at a place: plan 1, "you are here" by the entrance
        new MapAction(home, home.getEventId()).dispatch("1|40|200");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
        MapViewerFragment map = viewer(activity, null);
        show(map.mapView);

        // the surface narrowed to half its width (split screen): the plan, 512 wide, is fitted to the new width
        final MapGLSurfaceView first = map.mapView;
        final float[] width = new float[1];
        CountDownLatch resized = new CountDownLatch(1);
        first.queueEvent(() -> {
            first.onSurfaceChanged(null, 240, 800);
            width[0] = first.transformPoint(new float[] {512, 0, 0})[0] - first.transformPoint(new float[] {0, 0, 0})[0];
            first.onSurfaceChanged(null, 480, 800);
            resized.countDown();
        });
        assertTrue(resized.await(10, TimeUnit.SECONDS));
        assertEquals(240, width[0], 1);

        // booth A12 selected by a tap; the direction button closes its panel and opens no other
        tap(map.mapView, 120, 80, 0);
        assertEquals(" A12 ", ((TextView) map.getView().findViewById(R.id.textview_map_waypoint_title)).getText().toString());
        map.getView().findViewById(R.id.imagebutton_map_direction).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, map.getView().findViewById(R.id.linearlayout_map_waypoint).getVisibility());
        assertEquals(View.GONE, map.routeLayout.getVisibility());

        // A12 tapped again and made the route's start in its panel
        tap(map.mapView, 120, 80, 0);
        map.getView().findViewById(R.id.button_map_waypoint_route_start).performClick();
        assertEquals(SelectType.START, activity.getStartTarget().getSelectType());

        // Hall B chosen in the action bar's plan list, its booth B05 made the destination in its panel
        map.onNavigationItemSelected(1, 1);
        map = viewer(activity, map);
        show(map.mapView);
        tap(map.mapView, 340, 140, 0);
        assertEquals(" B05 ", ((TextView) map.getView().findViewById(R.id.textview_map_waypoint_title)).getText().toString());
        map.getView().findViewById(R.id.button_map_waypoint_route_destination).performClick();
        assertEquals(SelectType.DESTINATION, activity.getEndTarget().getSelectType());

        // the route opens the start's hall: a step on Hall A from A12 to the way to Hall B, then a step on Hall B
        map = viewer(activity, map);
        assertEquals(1L, map.getArguments().getLong("map_key"));
        final MapGLSurfaceView view = map.mapView;
        show(view);
        waitFor(() -> pathOf(view) != null);
        PathFindingStep step = activity.getPathStep(1);
        assertEquals(1, step.getStart().getOrder());
        assertEquals(GeolocType.nextStep, step.getEnd().getType());
        assertEquals("Hall B", step.getEnd().getDescription());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the route panel shows the route's ends; its start opens the booth search, which lists the booths by plan
        final MapViewerFragment onHallA = map;
        waitFor(() -> onHallA.routeLayout.getVisibility() == View.VISIBLE);
        assertEquals("A12", onHallA.routeStartView.getText().toString());
        assertEquals("B05", onHallA.routeDestinationView.getText().toString());
        onHallA.getView().findViewById(R.id.textview_map_route_start).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("searchBoothDialog") != null);
        DialogFragment search = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("searchBoothDialog");
        ((TextView) search.getView().findViewById(R.id.edittext_searchbooth_dialog)).setText("b");
        final ListView booths = (ListView) search.getView().findViewById(R.id.listview_searchbooth_dialog);
        waitFor(() -> booths.getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        List<String> shown = new ArrayList<>();
        StartScreen.texts(booths, shown);
        // a row: exhibitor, booth, plan; the header: the exhibitor's initial
        assertEquals(Arrays.asList("text: L", "text: LabWorks", "text: A20", "text: Hall A", "text: LabWorks", "text: B05", "text: Hall B"), shown);
        search.getDialog().cancel();

        // stepping through: the way out of Hall A opens Hall B, where the route's second step comes in from Hall A
        tap(view, 470, 220, view.getWallHeight());
        map = viewer(activity, map);
        assertEquals(2L, map.getArguments().getLong("map_key"));
        step = activity.getPathStep(2);
        assertEquals(GeolocType.prevStep, step.getStart().getType());
        assertEquals("Hall A", step.getStart().getDescription());
        assertEquals(3, step.getEnd().getOrder());
    }

    /** The map viewer shown once it has replaced the given one. */
    private static MapViewerFragment viewer(final GEMainActivity activity, final Fragment previous) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("mapv") != previous
                && activity.getSupportFragmentManager().findFragmentByTag("mapv").getView() != null);
        return (MapViewerFragment) activity.getSupportFragmentManager().findFragmentByTag("mapv");
    }

    /**
     * What the GL thread does when the surface comes, which no surface does here; returns once the plan is loaded
     * and reloaded. It runs on the view's GL thread, as on a device, so the reload queued there follows it.
     */
    private void show(final MapGLSurfaceView view) throws Exception {
        loaded = new CountDownLatch(1);
        EventBus.getDefault().register(this);
        view.queueEvent(() -> {
            view.onSurfaceCreated(null, null);
            view.onSurfaceChanged(null, 480, 800);
        });
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);
        // the view queued the reload on the event before this test heard it
        CountDownLatch reloaded = new CountDownLatch(1);
        view.queueEvent(reloaded::countDown);
        assertTrue(reloaded.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void theHallsAreListedAndTheTappedOneOpens() throws Exception {
        // Hall B placed on the earth by its four edges only (rotation and altitude are optional)
        File maps = Backend.data("events/518/v3/map.json");
        byte[] old = Backend.editJson(maps, data -> ((ObjectNode) data.get("maps").get("list").get(1)).put("latLonBox", "48.9,48.8,2.4,2.3"));
        try {
            Backend.initUpdate(518, true);
        } finally {
            Files.write(maps.toPath(), old);
        }
        home.dispatchModule("map", null, null);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("map") instanceof MapModuleFragment
                && ((GridView) home.getSupportFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.gridView_maps)).getCount() == 2);
        GridView grid = (GridView) home.getSupportFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.gridView_maps);
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("mapv") != null
                && home.getSupportFragmentManager().findFragmentByTag("mapv").isResumed());
        Fragment hallB = home.getSupportFragmentManager().findFragmentByTag("mapv");
        assertEquals(2L, hallB.getArguments().getLong("map_key"));
        // the box came before the plan's booths in the download, and is kept
        assertTrue(Application.getInstance().getCurrentSession().getPlanDao().load(2L).getLatLonBoxExists());
        assertEquals(View.VISIBLE, hallB.getView().findViewById(R.id.imagebutton_map_compass).getVisibility());
    }

    /** The route layer the view draws, null until a route is found. */
    private static Object pathOf(MapGLSurfaceView view) throws Exception {
        Field field = MapGLSurfaceView.class.getDeclaredField("pathFinding");
        field.setAccessible(true);
        return field.get(view);
    }
}
