/*
 * Walks from the launched main screen into the settings and back, checking the version summary, a
 * confirmed cache clear and the restart of event 518 through the splash. The test hands the
 * settings' result code back to the main screen itself, because Robolectric does not deliver
 * activity results between the two activities it built.
 */
package com.alsadex.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.alsadex.StartScreen;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.Backend;
import com.alsadex.update.EventDataInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen opened from event 518: the app's version, and a confirmed cache clear dropping the event's data;
 * the main screen then restarts the event through the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Before
    public void start() throws Exception {
        Backend.server();
    }

    @Test
    public void clearingTheCacheRestartsTheEventThroughTheSplash() throws Exception {
        GEMainActivity main = (GEMainActivity) StartScreen.launch();
        main.dispatchModule("preferences", null, null);
        // dispatchModule starts the settings for a result. The same intent is used both to build
        // the activity and to match the result later.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, open).setup().get();
        assertEquals("1.0", settings.findPreference("version").getSummary().toString());

        Preference clear = settings.findPreference("clear_cache");
        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        // Confirms the clear through the positive button of the latest AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles in 50 ms steps until the settings finish, for about five seconds at most. If they
        // never finish, the asserts below fail.
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(EventDataInitializer.getInstance().hasEventData(518));
        // RESULT_FIRST_USER is the code that the main screen receives for a cleared cache.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(settings).getResultCode());

        // Passing the original intent lets the shadow match the request that the main screen made.
        shadowOf(main).receiveResult(open, shadowOf(settings).getResultCode(), null);
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is started for the same event, with the id carried as a long extra.
        assertEquals(518L, splash.getLongExtra("key_event_id", 0));
    }
}
