/*
 * Tests advert display on GEBasicFragment. It checks that the home's bottom advert becomes visible
 * and opens its URL on click. It checks that the advert disappears after its entry is removed from
 * adverts.json, and that top and bottom both show once a TOP entry and config are added. Tests
 * that edit the served JSON keep the old bytes returned by Backend.editJson and write them back in
 * finally, so other tests read the original file. The rotation test calls AdvertRotationTask
 * directly on a root fragment, whose Timer only records the requested delays.
 */
package com.alsadex.modules.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.models.Advert;
import com.alsadex.modules.eventslauncher.EventsListActivity;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.services.Backend;

import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adverts of a root fragment: the home's advert from the backend stand-in shown, its tap routed
 * to its target, and gone once taken out of the data; the rotation through a list.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertRotationTest {

    @Before
    public void startBackend() throws Exception {
        Backend.server();
    }

    /**
     * Builds and sets up an EventsListActivity and returns its EventsListFragment as a
     * GEBasicFragment. It throws AssertionError when no such fragment was added.
     */
    private static GEBasicFragment rootFragment() {
        EventsListActivity activity = Robolectric.buildActivity(EventsListActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventsListFragment) {
                return (GEBasicFragment) f;
            }
        }
        throw new AssertionError("no root fragment");
    }

    @Test
    public void theHomeShowsItsAdvertAndItsTapOpensItsTarget() throws Exception {
        GEMainActivity main = (GEMainActivity) StartScreen.launch();
        GEBasicFragment home = (GEBasicFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // Waits for up to 100 rounds of 250 ms of looper time plus 50 ms of real sleep. The sleep
        // lets background loading progress while the looper clock moves forward.
        for (int i = 0; i < 100 && home.bottomAdvert.getVisibility() != View.VISIBLE; i++) {
            // the image loader hands its results over in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, home.bottomAdvert.getVisibility());

        // The click goes through the advert view's listener, which starts an ACTION_VIEW intent
        // for the advert's URL.
        home.bottomAdvert.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://labworks.example", opened.getDataString());

        // Taken out of the data: the next start's adverts update removes it.
        File adverts = Backend.data("events/518/adverts.json");
        // Removes element 1 of the "list" array, the advert whose id 2 is then expected to be
        // gone. The old bytes are kept for the restore in finally.
        byte[] old = Backend.editJson(adverts, data -> ((ArrayNode) data.get("list")).remove(1));
        try {
            // A fresh launch reads the edited data. Afterwards advert 2 is absent from the DAO,
            // the bottom list is empty and the view is GONE.
            main = (GEMainActivity) StartScreen.launch();
            assertNull(Application.getInstance().getSession(518).getAdvertDao().load(2L));
            home = (GEBasicFragment) main.getSupportFragmentManager().findFragmentByTag("home");
            assertTrue(home.bottomAdverts.isEmpty());
            assertEquals(View.GONE, home.bottomAdvert.getVisibility());
        } finally {
            Files.write(adverts.toPath(), old);
        }
    }

    @Test
    public void theHomeShowsItsAdvertsWithATopAndABottomConfig() throws Exception {
        File adverts = Backend.data("events/518/adverts.json");
        // Adds advert 3 with loc TOP and a TOP config entry whose adv field names it, so a top
        // advert is configured besides the existing bottom one.
        byte[] old = Backend.editJson(adverts, data -> {
            ((ArrayNode) data.get("list")).addObject().put("id", 3).put("mod", "menu").put("img", "{{base}}/files/518/advert.png")
                .put("url", "http://acme.example").put("type", 0).put("loc", "TOP").put("name", "Acme").put("targettype", "url").put("time", 5);
            ((ArrayNode) data.get("cfg")).addObject().put("id", 3).put("mod", "menu").put("rotate", 1).put("loc", "TOP").put("adv", "3");
        });
        try {
            GEMainActivity main = (GEMainActivity) StartScreen.launch();
            GEBasicFragment home = (GEBasicFragment) main.getSupportFragmentManager().findFragmentByTag("home");
            // The wait watches only the bottom advert; the top one is checked once the loop ends.
            for (int i = 0; i < 100 && home.bottomAdvert.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, home.bottomAdvert.getVisibility());
            assertEquals(View.VISIBLE, home.topAdvert.getVisibility());
        } finally {
            Files.write(adverts.toPath(), old);
        }
    }

    @Test
    public void rotationWrapsAndStopsAfterTheConfiguredCycles() {
        GEBasicFragment fragment = rootFragment();
        Advert first = new Advert(1L);
        first.setTime(5);
        Advert second = new Advert(2L);
        second.setTime(7);
        final List<Long> delays = new ArrayList<>();
        // schedule is overridden to record the delay and never run the task, so nothing runs on a
        // timer thread.
        fragment.topTimer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay) {
                delays.add(delay);
            }
        };
        fragment.topAdverts = Arrays.asList(first, second);
        fragment.topIndex = 0;
        // Two cycles are allowed; the assert below shows the count falls to 0 once the second wrap
        // is reached.
        fragment.rotateSeconds = 2;

        // 0 -> 1 -> 0 (one cycle) -> 1 -> 0 (second cycle: stops)
        new AdvertRotationTask(fragment, fragment.topAdvert, first, 1).rotateAdvert();
        new AdvertRotationTask(fragment, fragment.topAdvert, second, 1).rotateAdvert();
        new AdvertRotationTask(fragment, fragment.topAdvert, first, 1).rotateAdvert();
        new AdvertRotationTask(fragment, fragment.topAdvert, second, 1).rotateAdvert();

        assertEquals(0, fragment.topIndex);
        assertEquals(0, fragment.rotateSeconds);
        assertEquals(Arrays.asList(5000L, 7000L, 5000L), delays);
    }
}
