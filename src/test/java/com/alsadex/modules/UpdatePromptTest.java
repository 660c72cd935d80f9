/*
 * Checks how the main screen reacts when an UpdateBatch for event 518 is posted on the default
 * EventBus under each "prefs_sync" value. Setup launches the main activity, records version 1 for
 * event 518, builds the batch from UpdateManager's check, and empties the started-service queue.
 * Each case then posts the batch and idles the main looper. It looks for an "update_dialog"
 * fragment and for a started MultipleInitUpdateIntentService intent.
 */
package com.alsadex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.common.ids.UpdateBatch;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.update.UpdateManager;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update prompt of event 518 when the stand-in has newer data, under the three sync
 * policies of the settings: ask ("0"), Wi-Fi only ("1"), always ("2").
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    private GEMainActivity main;
    /**
     * Built once in start() and posted unchanged by every case, so each post carries the same
     * update for event 518.
     */
    private UpdateBatch batch;

    @Before
    public void start() throws Exception {
        Backend.server();
        main = (GEMainActivity) StartScreen.launch();
        // Set before checkForUpdates runs, so the check sees version 1 as the local state of event
        // 518.
        Application.getInstance().setVersion(518, 1);
        batch = new UpdateBatch(518, UpdateManager.getInstance(518).checkForUpdates());
        // Each getNextStartedService call removes one intent from the queue, and looping until
        // null empties it. Later calls to updateStarted then see only services started by the test
        // itself.
        while (shadowOf(main).getNextStartedService() != null) {
            // drops the services the start launched
        }
    }

    /** Posts the batch under the policy and returns the prompt it shows, or null. */
    private CustomDialog post(String policy) {
        // commit writes synchronously, so the policy is stored before the batch is posted.
        Application.getInstance().getDefaultPreferences().edit().putString("prefs_sync", policy).commit();
        EventBus.getDefault().post(batch);
        // Idling runs what the post queued on the main looper, so a prompt, if one is shown, is
        // attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog prompt = (CustomDialog) main.getSupportFragmentManager().findFragmentByTag("update_dialog");
        // The prompt is dismissed so a later post in the same test does not find the earlier
        // dialog under the tag. The returned reference still tells the caller a prompt was shown.
        if (prompt != null) {
            prompt.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return prompt;
    }

    /**
     * Removes the next started-service intent and matches its class, event id 518 and key_isinit
     * false. The defaults make a missing extra fail: a missing id reads 0, and a missing flag
     * reads true.
     */
    private boolean updateStarted() {
        Intent update = shadowOf(main).getNextStartedService();
        return update != null && update.getComponent().getClassName().equals(MultipleInitUpdateIntentService.class.getName())
                && update.getLongExtra("key_event_id", 0) == 518 && !update.getBooleanExtra("key_isinit", true);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void askingShowsThePromptAndAcceptingStartsTheUpdate() {
        Application.getInstance().getDefaultPreferences().edit().putString("prefs_sync", "0").commit();
        EventBus.getDefault().post(batch);
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog prompt = (CustomDialog) main.getSupportFragmentManager().findFragmentByTag("update_dialog");
        assertNotNull(prompt);
        // Under "0" the post only asks and starts nothing.
        assertFalse(updateStarted());
        assertTrue(shadowOf((AlertDialog) prompt.getDialog()).getMessage().toString().contains("New data is available"));

        ((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is what starts the non-initial update for 518.
        assertTrue(updateStarted());
    }

    @Test
    public void wifiOnlyAsksOnMobileAndAlwaysNeverAsks() {
        // On a mobile network under Wi-Fi-only, the prompt is shown and no update starts.
        network(ConnectivityManager.TYPE_MOBILE);
        assertNotNull(post("1"));
        assertFalse(updateStarted());

        // On Wi-Fi the same policy skips the prompt and starts the update at once.
        network(ConnectivityManager.TYPE_WIFI);
        assertNull(post("1"));
        assertTrue(updateStarted());

        // Back on mobile, policy "2" still starts the update without a prompt.
        network(ConnectivityManager.TYPE_MOBILE);
        assertNull(post("2"));
        assertTrue(updateStarted());
    }
}
