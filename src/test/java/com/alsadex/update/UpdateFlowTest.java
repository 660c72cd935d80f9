/*
 * Tests the update of a downloaded event against Backend's server: the check, the fetch into the
 * "-update" database, and the swap into the live one. Each test first changes what the server
 * serves. Backend.edit rewrites a data file and returns its old bytes, and the finally block
 * writes those bytes back. Later tests therefore see unchanged data even when an assertion fails.
 * The second test runs each step by hand. The third drives the whole flow from StartScreen through
 * an activity's pause and resume.
 */
package com.alsadex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.common.events.sync.SyncStartedEvent;
import com.alsadex.common.ids.UpdateBatch;
import com.alsadex.common.image.MessageUpdateTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The update of a downloaded event against the backend stand-in: checked, fetched into the
 * "-update" database, then swapped in for the live one.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    @Test
    public void noUpdateRightAfterTheDownload() throws Exception {
        Backend.server();
        Backend.initUpdate(518, true);

        // Right after the download, the stored versions match the server's, so the check returns
        // null.
        assertNull(UpdateManager.getInstance(518).checkForUpdates());
    }

    @Test
    public void changedDataIsCheckedFetchedAndSwappedIn() throws Exception {
        Backend.server();
        Backend.initUpdate(518, true);
        Application app = Application.getInstance();
        // The versions are kept from before the edit, so the swap can be shown to raise them.
        int v3 = app.getVersionForEvent(518);
        int v4 = app.getVersionV4ForEvent(518);
        File exhibitors = Backend.data("events/518/v3/exhibitor.json");
        File lns = Backend.data("events/518/v4/lns.json");
        // The exhibitor name and its logo path both change. The old logo is then named by no
        // exhibitor, which the Download query at the end checks.
        byte[] oldExhibitors = Backend.edit(exhibitors, t -> t.replace("\"Acme Imaging\"", "\"Acme Medical\"").replace("/exhibitor.png", "/product.png"));
        byte[] oldLns = Backend.edit(lns, t -> t.replace("\"Posters\"", "\"Poster Hall\""));
        // register() returns the Posted itself, so it can be created and registered in one
        // expression.
        Backend.Posted posted = new Backend.Posted().register();
        try {
            // The check runs as GEMainActivity starts it, with the app in front.
            inFront(app, new ComponentName(app.getPackageName(), "com.alsadex.modules.basic.GEMainActivity"));
            // The AsyncTask's background work runs inline on this thread. idle() then runs what it
            // posted to the main looper, so the UpdateBatch is posted before it is read.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            new MessageUpdateTask().start(518);
            shadowOf(Looper.getMainLooper()).idle();
            UpdateBatch batch = posted.of(UpdateBatch.class).get(0);
            assertNotNull(batch.messages[0]);
            assertNotNull(batch.messages[1]);

            // Accepted: the update goes to the "-update" database, the live one is untouched.
            Backend.initUpdate(518, false);
            assertTrue(app.isUpdateReady(518));
            // Until applyUpdate runs, the live session still holds the old name.
            assertEquals("Acme Imaging", app.getSession(518).getExhibitorDao().load(1L).getName());

            // After the swap, getSession(518) gives the session on the new data.
            app.applyUpdate(518);
            DaoSession live = app.getSession(518);
            assertEquals("Acme Medical", live.getExhibitorDao().load(1L).getName());
            assertEquals("Poster Hall", live.getLnsModuleDao().load("lns-posters").getName());
            // The versions must be strictly greater than before the edit, not just different.
            assertTrue(app.getVersionForEvent(518) > v3);
            assertTrue(app.getVersionV4ForEvent(518) > v4);
            // the file no longer named is to be deleted from the device
            assertEquals(1, live.getDownloadDao().queryBuilder().where(DownloadDao.Properties.Url.like("%/exhibitor.png"),
                    DownloadDao.Properties.StatusToDownload.eq(false)).count());
        } finally {
            posted.unregister();
            // Resetting puts back the default AsyncTask executor that overrideExecutor replaced
            // for this test.
            ShadowPausedAsyncTask.reset();
            Files.write(exhibitors.toPath(), oldExhibitors);
            Files.write(lns.toPath(), oldLns);
        }
    }

    @Test
    public void fromTheStartAChangedEventIsAppliedOnReturnWithItsNewFiles() throws Exception {
        String base = Backend.server().getBaseUrl();
        Backend.Posted posted = new Backend.Posted().register();
        // launch() returns the activity that StartScreen ends on, which is GEMainActivity here.
        GEMainActivity main = (GEMainActivity) StartScreen.launch();
        View bar = main.findViewById(R.id.smoothprogressbar);
        assertEquals(View.GONE, bar.getVisibility());
        // The launch itself triggers one sync, so the return to the app must bring the count to
        // exactly 2.
        assertEquals(1, posted.of(SyncStartedEvent.class).size());

        File menu = Backend.data("events/518/v3/menu.json");
        File exhibitors = Backend.data("events/518/v3/exhibitor.json");
        File logo = Backend.data("files/518/exhibitor-new.png");
        // The new logo is a copy of an existing file under a new name, so the server can serve the
        // path the edited exhibitor names.
        Files.copy(Backend.data("files/518/exhibitor.png").toPath(), logo.toPath());
        byte[] oldMenu = Backend.edit(menu, t -> t.replace("\"Exhibitors\"", "\"Companies\""));
        // replaceFirst takes a regex, so the dot is escaped. Only the first exhibitor's logo path
        // changes.
        byte[] oldExhibitors = Backend.edit(exhibitors, t -> t.replaceFirst("exhibitor\\.png", "exhibitor-new.png"));
        try {
            // The app is in front (the host's task list); the user leaves it and comes back.
            inFront(main, main.getComponentName());
            // The Instrumentation calls take the activity through leaving and returning in the
            // platform's order. The update check starts from this return.
            Instrumentation host = InstrumentationRegistry.getInstrumentation();
            host.callActivityOnPause(main);
            host.callActivityOnStop(main);
            host.callActivityOnRestart(main);
            host.callActivityOnStart(main);
            host.callActivityOnResume(main);
            // the check, the update and the download after it may outlast a quiet spell on a busy machine
            for (int i = 0; i < 10 && posted.of(SyncStartedEvent.class).size() < 2; i++) {
                // The loop calls settle() at most 10 times. It stops as soon as the second
                // SyncStartedEvent appears, so a quick machine does not wait for all rounds.
                StartScreen.settle(main);
            }

            // describe() is also the assertion message, so a failure shows what the screen held.
            assertTrue(StartScreen.describe(main).toString(), StartScreen.describe(main).contains("text: Companies"));
            // The file behind the new logo path must exist on the device, which means the download
            // after the update fetched it.
            assertTrue(new BitmapFetcher(main, 518).getFile(base + "/files/518/exhibitor-new.png").exists());
            assertEquals(2, posted.of(SyncStartedEvent.class).size());
            assertEquals(View.GONE, bar.getVisibility());
        } finally {
            posted.unregister();
            Files.write(menu.toPath(), oldMenu);
            Files.write(exhibitors.toPath(), oldExhibitors);
            // The copied logo is deleted so the server's files are as before for later tests.
            Files.delete(logo.toPath());
        }
    }

    /** The host's task list has the activity on top: the app is in front. */
    private static void inFront(Context context, ComponentName activity) {
        // The task list gets a single task, with the given activity on top.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = activity;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }
}
