package com.alsadex.modules.map.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.dispatch.MapAction;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.MapIdEvent;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.models.Plan;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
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
 * The map of event 518 opened through key_dispatch_map: a booth selected by a tap, the other one
 * found through the booth search, and the route between them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewerTest {

    private GEMainActivity home;
    private CountDownLatch loaded = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        Backend.server();
        home = (GEMainActivity) StartScreen.launch();
    }

    public void onEvent(MapIdEvent event) {
        loaded.countDown();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("condition not reached");
    }

    /** Taps the view at the screen position of a map point. */
    private static void tap(MapGLSurfaceView view, float x, float y) {
        float[] screen = view.transformPoint(new float[] {x, y, 0});
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen[0], screen[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen[0], screen[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void selectSearchAndRouteBetweenTwoBooths() throws Exception {
        // as the program opens a plan at a place: plan 1, "you are here" by the entrance
        new MapAction(home, home.getEventId()).dispatch("1|40|200");
        Intent intent = shadowOf(home).getNextStartedActivity();
        final GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("mapv") != null
                && activity.getSupportFragmentManager().findFragmentByTag("mapv").getView() != null);
        final MapViewerFragment map = (MapViewerFragment) activity.getSupportFragmentManager().findFragmentByTag("mapv");
        MapGLSurfaceView view = map.mapView;

        // the GL thread's calls, which no surface makes here
        EventBus.getDefault().register(this);
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 480, 800);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);

        // booth A12 selected by a tap, and made the route's start
        tap(view, 120, 80);
        assertEquals(" A12 ", ((TextView) map.getView().findViewById(R.id.textview_map_waypoint_title)).getText().toString());
        map.getView().findViewById(R.id.button_map_waypoint_route_start).performClick();
        assertEquals(SelectType.START, activity.getStartTarget().getSelectType());

        // booth A20 found through the search of the route panel and made the destination
        map.getView().findViewById(R.id.imagebutton_map_direction).performClick();
        map.routeDestinationView.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("searchBoothDialog") != null);
        final Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("searchBoothDialog");
        ((EditText) dialog.getView().findViewById(R.id.edittext_searchbooth_dialog)).setText("a20");
        final ListView results = (ListView) dialog.getView().findViewById(R.id.listview_searchbooth_dialog);
        waitFor(() -> results.getCount() == 1);
        results.performItemClick(null, 0, 0);
        assertEquals("A20", map.routeDestinationView.getText().toString());

        // the route: one step on this plan, from A12 to A20, walked round the hall's wall
        waitFor(() -> activity.getPathStep(1) != null && pathOf(view) != null);
        PathFindingStep step = activity.getPathStep(1);
        assertEquals(1, step.getStart().getOrder());
        assertEquals(2, step.getEnd().getOrder());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalPlansAreListedAndTheTappedOneOpens() throws Exception {
        // a second hall beside the example data's one
        Plan hallB = Application.getInstance().getCurrentSession().getPlanDao().load(1L);
        hallB.setId(2L);
        hallB.setTitle("Hall B");
        Application.getInstance().getCurrentSession().getPlanDao().insert(hallB);

        home.dispatchModule("map", null, null);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("map") instanceof MapModuleFragment
                && ((GridView) home.getSupportFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.gridView_maps)).getCount() == 2);
        GridView grid = (GridView) home.getSupportFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.gridView_maps);
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("mapv") != null);
        assertEquals(2L, home.getSupportFragmentManager().findFragmentByTag("mapv").getArguments().getLong("map_key"));
    }

    /** The route layer the view draws, null until a route is found. */
    private static Object pathOf(MapGLSurfaceView view) throws Exception {
        Field field = MapGLSurfaceView.class.getDeclaredField("pathFinding");
        field.setAccessible(true);
        return field.get(view);
    }
}
