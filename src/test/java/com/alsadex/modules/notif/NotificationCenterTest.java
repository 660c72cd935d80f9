/*
 * Checks the notification centre. The refresh service is run by hand for event id 518 with a
 * forced refresh, after which the list must hold two pushes. Tapping the first push marks it read
 * and starts an activity routed to the scheduler module.
 */
package com.alsadex.modules.notif;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.RefreshNotificationsService;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alsadex.services.Backend;

/**
 * The notification centre of event 518: the two pushes of the stand-in, read state kept, a tap routed to its module.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    @Test
    public void listedReadAndRouted() throws Exception {
        Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
        // the refresh the main screen starts, run as its service would
        Method handle = RefreshNotificationsService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        // onHandleIntent is protected, hence setAccessible, and calling it directly finishes the
        // refresh before the module is opened.
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildIntentService(RefreshNotificationsService.class).create().get(),
                new Intent().putExtra("key_event_id", 518L).putExtra("key_force", true));

        activity.dispatchModule("notifcenter", null, null);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("notifcenter") != null
                && ((ListView) activity.findViewById(R.id.listView_list)).getChildCount() == 2);
        ListView list = (ListView) activity.findViewById(R.id.listView_list);
        PushNotification keynote = (PushNotification) list.getItemAtPosition(0);
        assertEquals("Keynote", keynote.getTitle());
        // Status is 1 before the tap and 2 after it, read on the same object that the adapter
        // returned.
        assertEquals(1, keynote.getStatus().intValue());

        // Cleared so that the next started activity read below is the one the tap started.
        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(2, keynote.getStatus().intValue());
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_scheduler", routed.getAction());
    }
}
