/*
 * Covers networking in one test, from the connection form to deleting an encounter. connect()
 * clicks the button on the fragment tagged net_log and drains the main looper, so work posted by
 * the click has run before the next check. The first connect sends the visitor's card; the second,
 * with a badge number, starts a login service that the test runs by hand, after which the screen
 * tagged net appears. An encounter saved straight into EncounterStore then drives the list, the
 * details card and the delete button.
 */
package com.alsadex.modules.networking;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.StartScreen;
import com.alsadex.common.menu.ActionItem;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.repository.EncounterStore;
import com.alsadex.services.V3LoginService;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alsadex.services.Backend;
import stubs.backend.BackendServer;

/**
 * Networking on event 518: connecting (own card, then the badge login the event asks for), the encounters listed,
 * shown and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    /**
     * Fills a field of the login fragment, whose view exists once the dispatch has run and the
     * looper has idled.
     */
    private static void type(GEMainActivity activity, int id, String text) {
        ((EditText) activity.getSupportFragmentManager().findFragmentByTag("net_log").getView().findViewById(id)).setText(text);
    }

    private static void connect(GEMainActivity activity) {
        activity.getSupportFragmentManager().findFragmentByTag("net_log").getView()
                .findViewById(R.id.button_networking_connect).performClick();
        // Idling the main looper runs whatever the click posted before control returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectListShowDelete() throws Exception {
        final BackendServer backend = Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
        activity.dispatchModule(EncounterStore.getKey(), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.edittext_networking_firstname, "Leila");
        connect(activity);
        assertTrue(EncounterStore.getInstance().isConnected());
        // The received list, read as text, must show a vcard post that carries the typed first
        // name as N=.
        waitFor(() -> backend.getReceived().toString().contains("/api/send/vcard {")
                && backend.getReceived().toString().contains("N=Leila"));
        // the event lists connection modes, so the badge login follows
        type(activity, R.id.edittext_networking_badge, "B1001");
        // Cleared first so that the next started service read below is the one this connect
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        connect(activity);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the started service, so the test creates it and calls its
        // protected onHandleIntent through reflection with the captured intent.
        Method handle = V3LoginService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildIntentService(V3LoginService.class).create().get(), login);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("net") != null);
        assertEquals("B1001", EncounterStore.getInstance().getCurrentEncounter().getBadge());

        Encounter met = new Encounter();
        met.setFirstname("Nadia");
        met.setPhone("+213 555 000 001");
        // Saved with false as the second argument; after the module is dispatched again, the list
        // has exactly this one row.
        EncounterStore.getInstance().saveEncounter(met, false);
        activity.dispatchModule(EncounterStore.getKey(), null, null);
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView_list)).getChildCount() == 1);
        ListView list = (ListView) activity.findViewById(R.id.listView_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("enc_det");
            return f != null && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView_list)).getCount() > 0;
        });
        ListView card = (ListView) activity.getSupportFragmentManager().findFragmentByTag("enc_det").getView().findViewById(R.id.listView_list);
        // Position 1 of the details card holds the phone number.
        assertEquals("+213 555 000 001", ((ActionItem) card.getItemAtPosition(1)).getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("enc_det") instanceof EncounterDetailsFragment);

        // Back leaves the details and returns to the encounter list.
        activity.onBackPressed();
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView_list)).getChildCount() == 1);
        ((ListView) activity.findViewById(R.id.listView_list)).getChildAt(0)
                .findViewById(R.id.imageView_encounterslist_item_delete).performClick();
        // idleFor advances the clock by one second, so delayed work posted by the delete runs, not
        // only the work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, EncounterStore.getInstance().countEncounters());
    }
}
