/*
 * Opens the confi module and sends codes through its text field and send button. It reads back the
 * message of the "resultmessagedialog" that each send shows. send waits for that dialog, copies
 * its message, then dismisses it and idles the looper so the tag is free again. Without the
 * dismissal, the wait in the second send would find the first dialog at once.
 */
package com.alsadex.modules.confi;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alsadex.services.Backend;

/**
 * The configuration code of event 518: an accepted code and a refused one, answered by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiTest {

    private String send(final GEMainActivity activity, String code) throws Exception {
        ConfiFragment fragment = (ConfiFragment) activity.getSupportFragmentManager().findFragmentByTag("confi");
        ((EditText) fragment.getView().findViewById(R.id.edittext_confi_code)).setText(code);
        fragment.getView().findViewById(R.id.button_confi_send).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("resultmessagedialog") != null);
        DialogFragment result = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("resultmessagedialog");
        // String.valueOf turns a missing message into "null", so the comparison fails instead of
        // throwing.
        String message = String.valueOf(shadowOf((AlertDialog) result.getDialog()).getMessage());
        result.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void codeAcceptedAndRefused() throws Exception {
        Backend.server();
        GEMainActivity activity = (GEMainActivity) StartScreen.launch();
        activity.dispatchModule("confi", null, null);
        // Idling commits the module's fragment, so send can find it under "confi".
        shadowOf(Looper.getMainLooper()).idle();

        // The accepted code's answer reports the counted vote, and the unknown code gets a
        // refusal; the two sends run in order on the same screen.
        assertEquals("Your vote for poster P-02 was counted (1 vote)", send(activity, "VOTE-P2"));
        assertEquals("Unknown vote code", send(activity, "NOPE"));
    }
}
