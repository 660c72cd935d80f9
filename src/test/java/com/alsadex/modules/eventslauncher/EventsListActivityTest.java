/*
 * Drives EventsListActivity and the events-launcher modules. It covers the launcher entries from
 * the package manager, the rows of the lists, and the service or activity a tap or open starts. It
 * also covers removing a downloaded event through ClearCacheService. awaitRows and
 * awaitStartedActivity poll up to 100 times, idling the main looper and sleeping 50 ms each round,
 * and throw AssertionError when the rounds run out.
 */
package com.alsadex.modules.eventslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.Backend;
import com.alsadex.services.ClearCacheService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.update.EventDataInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The launcher screen on the backend stand-in, started from its launcher entry: the events it lists,
 * opening one, and deleting a downloaded one from My events; an event's launcher module with its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsListActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.server();
    }

    /** The list of the tab of the given fragment type, once it shows rows (the loader works in the background). */
    private static ListView awaitRows(EventsListActivity activity, Class<? extends Fragment> tab) throws Exception {
        // 100 rounds of 50 ms give the background load about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Matches the tab by class and skips fragments whose view is not created yet.
                if (tab.isInstance(f) && f.getView() != null) {
                    ListView list = (ListView) f.getView().findViewById(R.id.eventslist_listview);
                    // A list counts as ready only once its adapter is set and has at least one
                    // row.
                    if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                        return list;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no rows in " + tab.getSimpleName());
    }

    private static Intent awaitStartedActivity(EventsListActivity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Removes at most one started intent per round, so the first one started is returned.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void listsTheBackendsEventsAndOpensOne() throws Exception {
        // its own launcher entry, after the splash's
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Lists this package's MAIN/LAUNCHER activities; the events list is expected as the second
        // entry, while getLaunchIntentForPackage picks the splash.
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(EventsListActivity.class.getName(), entries.get(1).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent().getClassName());
        // Aims the intent at that entry so the activity is built as if opened from its launcher
        // icon.
        launcher.setClassName(entries.get(1).activityInfo.packageName, entries.get(1).activityInfo.name);
        EventsListActivity activity = Robolectric.buildActivity(EventsListActivity.class, launcher).setup().get();

        ListView all = awaitRows(activity, EventsListFragment.class);
        // getView with a null convertView inflates a fresh row, so its title can be read without
        // laying out the list.
        TextView title = (TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.titreEventList);
        assertEquals("MedTech Days 2025", title.getText().toString());

        // Not downloaded yet: a tap starts the first download.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, all.getAdapter().getItemId(0));
        // The download is a service start; the tap itself opens no activity.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(MultipleInitUpdateIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals(518L, download.getLongExtra("key_event_id", 0));
        // The initial-download flag is true here, the opposite of the flag the update path sends.
        assertTrue(download.getBooleanExtra("key_isinit", false));

        // The list was cached: opening it goes through the splash screen.
        activity.openEvent(((Application) RuntimeEnvironment.getApplication()).getCachedEvents().get(0));
        Intent splash = awaitStartedActivity(activity);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(518L, splash.getLongExtra("key_event_id", 0));
    }

    @Test
    public void aDeletedEventLeavesMyEvents() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so the My events tab lists 518 on its first load.
        app.setVersion(518, 3);
        EventsListActivity activity = Robolectric.buildActivity(EventsListActivity.class).setup().get();

        ListView mine = awaitRows(activity, MyEventsListFragment.class);
        assertEquals(518L, mine.getAdapter().getItemId(0));
        // deleteSelected acts on the checked rows, and row 0 is event 518.
        mine.setItemChecked(0, true);
        MyEventsListFragment fragment = null;
        // Keeps the last MyEventsListFragment found; the test expects one to exist.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyEventsListFragment) {
                fragment = (MyEventsListFragment) f;
            }
        }
        fragment.deleteSelected();

        Intent clear = shadowOf(activity).getNextStartedService();
        assertEquals(ClearCacheService.class.getName(), clear.getComponent().getClassName());
        // onHandleIntent is a protected method of IntentService. It is reached by reflection and
        // run synchronously on a built service, not on the service's worker thread.
        Method handle = ClearCacheService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildIntentService(ClearCacheService.class, clear).create().get(), clear);
        // Runs what the clearing posted to the main looper, so the list reflects the removal
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(EventDataInitializer.getInstance().hasEventData(518));
        assertEquals(0, mine.getAdapter().getCount());
    }

    @Test
    public void theLauncherModulesOfAnEvent() throws Exception {
        GEMainActivity main = (GEMainActivity) StartScreen.launch();

        main.dispatchModule("events-launcher", "launcher", null);
        ListView list = null;
        // Stops once the list has an adapter, not rows. The fragment is looked up again each round
        // because the dispatch adds it later.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("EventsListFragment");
            list = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.eventslist_listview);
            Thread.sleep(50);
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("MedTech Days 2025", ((TextView) row.findViewById(R.id.titreEventList)).getText().toString());
        // The date text drops the month from the start date when both dates share it.
        assertEquals("from 10 to Jun 12, 2025", ((TextView) row.findViewById(R.id.dateEventList)).getText().toString());

        // The unique variant takes the event id as its second argument and starts the splash for
        // that event directly.
        main.dispatchModule("events-launcher-unique", "518", null);
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(518L, splash.getLongExtra("key_event_id", 0));
    }
}
