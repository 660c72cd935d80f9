/*
 * Drives the authenticator's sign-in activity for event 518 against the backend that
 * Backend.server() starts, using real form input. open builds the activity, and dialog idles the
 * main looper and returns the tagged dialog fragment's Dialog. submit fills the fields, taps the
 * button and runs the SignInUpService that the tap starts on the test thread. shows searches a
 * view tree for an exact text. Outcomes are read from the activity's result code, its finishing
 * state and the account that AccountHelper holds for the event.
 */
package com.alsadex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.meditalger.R;
import com.alsadex.services.SignInUpService;
import com.alsadex.services.Backend;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The sign-in screen the authenticator opens for event 518: a new user signs up; a user of the
 * example data signs in, once with a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthentTest {


    @Before
    public void start() throws Exception {
        // Runs before each test so that a backend is serving.
        Backend.server();
    }

    private static GEAuthentActivity open() {
        return Robolectric.buildActivity(GEAuthentActivity.class, new Intent().putExtra("key_event_id", 518L)).setup().get();
    }

    private static Dialog dialog(GEAuthentActivity activity) {
        // Idling first lets a pending fragment transaction commit, so the dialog fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GEAuthentDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog_authent")).getDialog();
    }

    /** Types into the form, taps its button and runs the sign-in/up service it starts. */
    private static void submit(Dialog dialog, String... values) {
        // Values fill these fields in order. Two values (a sign-in) leave the name fields alone,
        // and four values (a sign-up) fill them all.
        int[] ids = {R.id.edittext_email, R.id.edittext_password, R.id.edittext_firstname, R.id.edittext_lastname};
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        // Both sign-in and sign-up tap this same view.
        dialog.findViewById(R.id.textview_sign_up).performClick();
        // Robolectric does not run started services by itself, so the intent is taken from the
        // application's queue and handled synchronously here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(SignInUpService.class, service).create().handleIntent();
        // Lets the main-thread work queued while the service ran take place before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        // The whole text must match, so a message with more words around it does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signUpAndSignInOnceWithAWrongPassword() {
        GEAuthentActivity activity = open();
        dialog(activity).findViewById(R.id.textview_already_have_account).performClick();
        submit(dialog(activity), "lina@example.org", "poster2025", "Lina", "Mansouri");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("lina@example.org", AccountHelper.getAccount(activity, 518).name);

        // an account of the example data (users.json), with its password
        activity = open();
        // A fresh activity, so the result code checked later comes from this sign-in alone.
        submit(dialog(activity), "user@example.org", "wrong");
        // The error shows inside the dialog, and the activity stays open so that the same dialog
        // can be used again.
        assertTrue(shows(dialog(activity).findViewById(R.id.appmsg_container), "Wrong credentials"));
        assertFalse(activity.isFinishing());

        submit(dialog(activity), "user@example.org", "secret");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInWithAnAccentedPassword() throws Exception {
        // An account whose password has an accent; the stand-in reads its accounts when it starts.
        File users = Backend.data("users.json");
        // editJson returns the file's earlier bytes, which the finally block writes back.
        byte[] old = Backend.editJson(users, list -> ((ArrayNode) list).addObject().put("email", "nadia@example.org")
                .put("password", "motdepassé").put("firstname", "Nadia").put("lastname", "Belkacem").put("confirmed", true));
        // Restarting makes the backend read the edited file.
        Backend.stop();
        Backend.server();
        try {
            GEAuthentActivity activity = open();
            submit(dialog(activity), "nadia@example.org", "motdepassé");
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("nadia@example.org", AccountHelper.getAccount(activity, 518).name);
        } finally {
            // Restores the file and restarts the backend even when an assertion failed, so the
            // added account does not reach other tests.
            Files.write(users.toPath(), old);
            Backend.stop();
            Backend.server();
        }
    }
}
