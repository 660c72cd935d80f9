/*
 * Tests event 518's jobs against Backend's local server. Each test either runs
 * Backend.initUpdate(518, true) as the first download or builds a service with Robolectric and
 * calls onHandleIntent directly, so the job finishes on the test thread before the assertions run.
 * The results are read back through app.getSession(518), the app's version getters and
 * preferences, and the bus events caught by posted. Expected row counts come from count(), which
 * reads the same JSON files the server serves. The assertions therefore follow the data files
 * rather than fixed numbers.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.ids.IdFlag;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.common.states.StateChange;
import com.alsadex.dao.DaoSession;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.update.ImageSize;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The event's jobs against the backend stand-in and its example data (event 518): the first
 * download, then what runs on the downloaded event.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Collects the events posted on the bus between register() in start() and unregister() in
     * stop(). posted.of(type) picks them out by class.
     */
    private final Backend.Posted posted = new Backend.Posted();
    private Application app;
    private String base;

    @Before
    public void start() throws Exception {
        app = Application.getInstance();
        // The server's root; the Download rows and BitmapFetcher lookups below are keyed by full
        // file addresses built on it.
        base = Backend.server().getBaseUrl();
        posted.register();
    }

    @After
    public void stop() {
        posted.unregister();
    }

    /**
     * Counts the entries at a path inside one of event 518's data files. JsonNode.path gives a
     * missing node rather than null for an absent key, and its size() is 0. A wrong path therefore
     * yields 0 instead of throwing. For example, count("v3/exhibitor.json", "exhibitors", "list")
     * is the length of the array at exhibitors.list, and count("v4/lns.json") is the size of the
     * root node.
     */
    private int count(String file, String... path) throws Exception {
        com.fasterxml.jackson.databind.JsonNode n = new ObjectMapper().readTree(Backend.data("events/518/" + file));
        for (String p : path) {
            n = n.path(p);
        }
        return n.size();
    }

    @Test
    public void firstDownloadFillsTheEventDatabase() throws Exception {
        Backend.initUpdate(518, true);

        // The first TaggedIdFlag reports how the download ended. Its label is the failure message,
        // so a failed download shows its reason in the assertion.
        TaggedIdFlag done = posted.of(TaggedIdFlag.class).get(0);
        assertTrue(done.getLabel(), done.isEnabled());
        DaoSession session = app.getSession(518);
        assertEquals("MedTech Days 2025", session.getInfoEventDao().load(518L).getName());
        assertEquals(count("v3/exhibitor.json", "exhibitors", "list"), session.getExhibitorDao().count());
        assertEquals(count("v4/lns.json"), session.getLnsModuleDao().count());
        // The stored versions must equal what the server announces for the event. Otherwise the
        // next update check would see a difference.
        assertEquals(Backend.server().getEvent(518).v3Version(), app.getVersionForEvent(518));
        assertEquals(Backend.server().getEvent(518).v4Version(), app.getVersionV4ForEvent(518));
        boolean progressed = false;
        for (IdFlagCount p : posted.of(IdFlagCount.class)) {
            // The flag is or-ed over every progress event, so one IdFlagCount for 518 with a
            // positive count is enough.
            progressed |= p.getId() == 518 && p.getCount() > 0;
        }
        assertTrue(progressed);
    }

    @Test
    public void resourcesAndMapTilesAreDownloaded() throws Exception {
        Backend.initUpdate(518, true);
        DaoSession session = app.getSession(518);
        // The map image names its tiles: 2 levels of a 512x256 image.
        assertNotNull(session.getDownloadDao().load(base + "/files/518/hall_1000_1_0.png"));
        // These rows are only queued by the download. The files themselves are fetched by
        // DownloaderService below.
        assertNotNull(session.getDownloadDao().load(base + "/files/518/hall_500_0_0.png"));

        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        service.onHandleIntent(new Intent().putExtra("key_event_id", 518L));

        // A queued row is removed once its file is fetched, so an empty table means every file was
        // handled.
        assertEquals(0, session.getDownloadDao().count());
        BitmapFetcher fetcher = new BitmapFetcher(app, ImageSize.Icon, 518);
        assertNotNull(fetcher.fetch(base + "/files/518/hall_1000_1_0.png"));
        assertNotNull(fetcher.fetch(base + "/files/518/icon.png"));
    }

    @Test
    public void categoryCountsAreComputed() throws Exception {
        Backend.initUpdate(518, true);
        DaoSession session = app.getSession(518);
        // After the download, the category count is still -1. Only the count service below
        // computes it.
        assertEquals(Integer.valueOf(-1), session.getCategoryExhibDao().load(3L).getCount());

        Robolectric.buildService(MultipleUpdateExhibitorsCategoriesCountService.class).create().get()
                .onHandleIntent(new Intent().putExtra("key_event_id", 518L));

        // Clearing the session makes the loads below read the rows the service wrote, not the
        // entity already loaded above with -1.
        session.clear();
        assertEquals(Integer.valueOf(1), session.getCategoryExhibDao().load(2L).getCount());
        assertEquals(Integer.valueOf(1), session.getCategoryExhibDao().load(3L).getCount());
    }

    @Test
    public void clearCacheEmptiesTheEvent() throws Exception {
        Backend.initUpdate(518, true);

        // This service takes a long[] of event ids under key_events_ids, not the single
        // key_event_id the other services use.
        Robolectric.buildService(ClearCacheService.class).create().get()
                .onHandleIntent(new Intent().putExtra("key_events_ids", new long[]{518}));

        assertEquals(0, app.getSession(518).getExhibitorDao().count());
        assertEquals(0, app.getVersionForEvent(518));
        // Exactly two StateChange events must be posted for clearing one event.
        assertEquals(2, posted.of(StateChange.class).size());
    }

    @Test
    public void advertsAreRefreshed() throws Exception {
        // No download runs first: adverts are fetched for an event whose data is not on the
        // device.
        Robolectric.buildService(UpdateAdvertsService.class).create().get()
                .onHandleIntent(new Intent().putExtra("key_event_id", 518L));

        assertTrue(posted.of(IdFlag.class).get(0).isEnabled());
        assertEquals(count("adverts.json", "list"), app.getSession(518).getAdvertDao().count());
        assertEquals(count("adverts.json", "cfg"), app.getSession(518).getAdvertCfgDao().count());
        // The advert version is stored separately from the v3 and v4 versions.
        assertTrue(app.getAdvVersion(518) > 0);
    }

    @Test
    public void notificationsAreRefreshedForAKnownEventOnly() throws Exception {
        RefreshNotificationsService service = Robolectric.buildService(RefreshNotificationsService.class).create().get();
        // key_force is set so the refresh runs regardless of when the event was last requested.
        service.onHandleIntent(new Intent().putExtra("key_event_id", 518L).putExtra("key_force", true));

        assertEquals(count("notifications.json"), app.getSession(518).getPushNotificationDao().count());
        // The time of the last request is kept per event under key_date_last_request_ plus the
        // event id.
        assertTrue(app.getPackagePrefs().getLong("key_date_last_request_518", 0) > 0);

        // The stand-in refuses an event it doesn't know: nothing is stored, a retry stays allowed.
        service.onHandleIntent(new Intent().putExtra("key_event_id", 999L).putExtra("key_force", true));
        // contains() is used rather than a getLong check, so even a stored zero would fail the
        // test.
        assertFalse(app.getPackagePrefs().contains("key_date_last_request_999"));
    }

    @Test
    public void unknownEventFailsTheDownload() throws Exception {
        // The server has no event 999, so the download must fail.
        Backend.initUpdate(999, true);

        TaggedIdFlag done = posted.of(TaggedIdFlag.class).get(0);
        assertFalse(done.isEnabled());
        // A session for 999 can still be opened, but it holds no event row, and the version stays
        // 0.
        assertNull(app.getSession(999).getInfoEventDao().load(999L));
        assertEquals(0, app.getVersionForEvent(999));
    }

    @Test
    public void networkFailureFailsTheDownloadWithItsMessage() throws Exception {
        // server() comes first so there is a running server for stop() to shut down.
        Backend.server();
        Backend.stop();
        try {
            Backend.initUpdate(518, true);
        } finally {
            // Calling server() in finally brings the server back for the tests that follow, even
            // if initUpdate throws.
            Backend.server();
        }

        TaggedIdFlag done = posted.of(TaggedIdFlag.class).get(0);
        assertFalse(done.isEnabled());
        // An unreachable server yields the app's network error string as the flag's label, and no
        // exhibitor is stored.
        assertEquals(app.getString(com.alsadex.meditalger.R.string.err_network), done.getLabel());
        assertEquals(0, app.getSession(518).getExhibitorDao().count());
    }
}
