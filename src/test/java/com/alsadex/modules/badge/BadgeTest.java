/*
 * Covers the badge flow of event 518. TechEventBadgeParser splits a semicolon line into fields.
 * Badge numbers are submitted through the BadgeDialog, and an unknown one gives an error alert
 * while a known one leads to the badge screen. There, Edit followed by Cancel returns to home.
 * submitBadge opens the dialog, fills its field and confirms; waitFor polls until the lookup's
 * result appears.
 */
package com.alsadex.modules.badge;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.StartScreen;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.repository.BadgeModuleProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alsadex.services.Backend;

/**
 * The badge of event 518: looked up by number through the badge URL of the event data, then drawn; its Edit cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @Test
    public void parserReadsFieldsInOrderAndStopsAtShortLines() {
        // Six semicolon fields map in order to code, last name, first name, type, mail and phone.
        // Joining them with spaces checks all six in one assert.
        BadgeData full = new TechEventBadgeParser().parseBadge("B1;Lee;Ann;VISITOR;ann@x.org;123");
        assertEquals("B1 Lee Ann VISITOR ann@x.org 123", full.getCode() + " " + full.getLastName() + " "
                + full.getFirstName() + " " + full.getType() + " " + full.getMail() + " " + full.getPhone());
        // With only two fields, the present ones are filled and the rest stay null, with no
        // exception from the short line.
        BadgeData shortLine = new TechEventBadgeParser().parseBadge("B2;Lee");
        assertEquals("Lee", shortLine.getLastName());
        assertNull(shortLine.getFirstName());
    }

    /**
     * Returns the activity it was given. The lookup completes after the click, so callers must
     * wait for its result.
     */
    private GEMainActivity submitBadge(GEMainActivity activity, String number) throws Exception {
        activity.dispatchModule(BadgeModuleProvider.getKey(), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Found by tag only after the idle above lets the dialog's show commit.
        BadgeDialog dialog = (BadgeDialog) activity.getSupportFragmentManager().findFragmentByTag("badge_dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.editText_badge)).setText(number);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void knownBadgeIsShownUnknownOneRefused() throws Exception {
        Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();

        submitBadge(activity, "B9999");
        // Waits until the latest alert's message equals the not-exist string. String.valueOf turns
        // a missing message into "null" instead of throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.badge_error_notexist)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        // A known number ends in a new activity being started rather than an error alert.
        submitBadge(activity, "B1001");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The rest of the test works on the GEMainActivity that settle returns, not on the one
        // that submitted the badge.
        final GEMainActivity shown = (GEMainActivity) StartScreen.settle(activity);
        waitFor(() -> shown.getSupportFragmentManager().findFragmentByTag("badge") != null
                && ((TextView) shown.findViewById(R.id.textView_badge_QR)).length() > 0);
        // The code is on the first line, and first and last names are on the second; each line
        // ends with a newline.
        assertEquals("B1001\nLeila Mansouri\n", ((TextView) shown.findViewById(R.id.textView_badge_QR)).getText().toString());
        assertTrue(((android.widget.ImageView) shown.findViewById(R.id.imageView_badge_QR)).getDrawable() != null);

        // the badge screen's Edit, then Cancel: the badge module is left for the home screen
        BadgeModuleFragment badge = (BadgeModuleFragment) shown.getSupportFragmentManager().findFragmentByTag("badge");
        // The fragment's menu is built into a plain MenuBuilder so menu_edit can be found and
        // passed to onOptionsItemSelected directly.
        MenuBuilder menu = new MenuBuilder(shown);
        badge.onCreateOptionsMenu(menu, null);
        badge.onOptionsItemSelected(menu.findItem(R.id.menu_edit));
        shadowOf(Looper.getMainLooper()).idle();
        BadgeDialog edit = (BadgeDialog) shown.getSupportFragmentManager().findFragmentByTag("badge_dialog");
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Both tags must be gone before the home check, so the dialog and badge fragment have
        // fully left.
        waitFor(() -> shown.getSupportFragmentManager().findFragmentByTag("badge") == null
                && shown.getSupportFragmentManager().findFragmentByTag("badge_dialog") == null);
        assertTrue(shown.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }
}
