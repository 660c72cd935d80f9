/*
 * Drives the poster notes screen end to end under Robolectric. After Backend.server() and launch,
 * it opens the second row of the posters list and follows the header's first action to the
 * fragment tagged "lns_notes". It then adds a note through each card's "new" control, checks the
 * fragment's lists and adapter, and returns from the annotation card's screen. Last, it deletes
 * the written note through the action mode. The helpers read the activity and notes fields, so
 * card, tapNew and capture only work once the test has set both.
 */
package com.alsadex.modules.lns.notes.details;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notes screen of a poster of event 518, opened from its header: a note of each kind added,
 * then one deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsNotesTest {

    /**
     * Set by the test method and read by the helpers.
     */
    private GEMainActivity activity;
    /**
     * Null until the fragment tagged "lns_notes" has an adapter; card and tapNew dereference it,
     * so they must not be called before it is assigned.
     */
    private LnsNotesDetailsFragment notes;

    /** The card of the given kind, as the grid builds it. */
    private NoteCardView card(String type) {
        // The card's position is its kind's index in viewTypes; with the order asserted below,
        // "write" gives 0 and "star" gives 5. An unknown kind gives -1, which is passed on to
        // getView unchanged.
        int position = Arrays.asList(notes.viewTypes).indexOf(type);
        // A null convertView makes the adapter build a fresh card on every call, so each lookup
        // reflects the notes as they are now; the fragment's root view stands in as parent.
        return (NoteCardView) notes.adapter.getView(position, null, (ViewGroup) notes.getView());
    }

    /**
     * Clicks the second child of the card's first child, then idles the main looper so the work
     * the click posts, such as showing a dialog or starting a capture, has run before the caller
     * looks for it.
     */
    private void tapNew(String type) {
        ((ViewGroup) card(type).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog is fetched again by tag on every call instead of being kept, which works because
     * the same fragment stays shown until its positive button is clicked.
     */
    private AlertDialog dialog(String tag) throws Exception {
        // A dialog fragment is shown through a transaction that may not have run yet, so its tag
        // is polled first.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Answers the camera or video capture the card started with a file. */
    private void capture(String action, String file) {
        // Pops the next activity started for result, so each capture must come right after the
        // tapNew that started it; a mismatched action fails the assertion.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // Only the file URI string travels back with RESULT_OK; no file is created, and the URIs
        // are compared as strings further down.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/" + file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addEachKindOfNoteThenDeleteOne() throws Exception {
        // Backend.server() runs before launch, so the screens load their data from it.
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
        activity.dispatchModule("lns", "lns-posters", null);
        // Waiting for exactly two rows makes the click at position 1 land on the second poster.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("lns");
            return f != null && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView_list)).getCount() == 2;
        });
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag("lns").getView().findViewById(R.id.listView_list))
                .performItemClick(null, 1, 1);
        // The header actions are read from this fragment's view, so both the fragment and its view
        // must exist first.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1) instanceof LnsDetailsFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1).getView() != null);

        // The "Notes" action of the header opens the notes of the poster.
        ViewGroup actions = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1).getView()
                .findViewById(R.id.layout_lns_details_actions);
        // The actions are added after the view exists, so the test polls until at least one is
        // present.
        waitFor(() -> actions.getChildCount() > 0);
        ((ViewGroup) actions.getChildAt(0)).getChildAt(0).performClick();
        // card() reads the adapter, so the wait also requires the adapter to be non-null.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("lns_notes");
            return f != null && ((LnsNotesDetailsFragment) f).adapter != null;
        });
        notes = (LnsNotesDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag("lns_notes");
        // Pins the order that the indices in card() rely on.
        assertEquals(Arrays.asList("write", "audio", "photo", "movie", "stabilo", "star"), Arrays.asList(notes.viewTypes));

        tapNew("write");
        ((EditText) dialog("writingDialog").findViewById(R.id.visit_writing)).setText("Ask about battery life");
        // The dialog is fetched again here; the text set on its field is expected to reach the
        // first written note.
        dialog("writingDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Photo and movie each pair a tapNew with its capture, in that order, because capture pops
        // the next started activity.
        tapNew("photo");
        capture(MediaStore.ACTION_IMAGE_CAPTURE, "poster.jpg");
        tapNew("movie");
        capture(MediaStore.ACTION_VIDEO_CAPTURE, "talk.mp4");

        tapNew("audio");
        // The record control is clicked twice before the positive button; after that, exactly one
        // audio note is expected.
        dialog("audio_dialog").findViewById(R.id.rec).performClick();
        dialog("audio_dialog").findViewById(R.id.rec).performClick();
        dialog("audio_dialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        tapNew("star");
        ((RatingBar) dialog("ratingDialog").findViewById(R.id.visit_rating)).setRating(4);
        dialog("ratingDialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the rating dialog's result has been applied before the checks read the adapter.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ask about battery life", ((TextView) ((ViewGroup) card("write").getChildAt(1)).getChildAt(0)).getText().toString());
        assertEquals("file:///sdcard/poster.jpg", notes.photoNotes.get(0).getUri());
        assertEquals("file:///sdcard/talk.mp4", notes.videoNotes.get(0).getUri());
        assertEquals(1, notes.audioNotes.size());
        // The rating of 4 set in the dialog is read back through the adapter's getNote5.
        assertEquals(4, notes.adapter.getNote5());

        // Annotations are added on the poster's text: their card's "new" opens the poster again.
        tapNew("stabilo");
        // The tag "lnsnotesdetails" is checked to hold a details fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("lnsnotesdetails") instanceof LnsDetailsFragment);
        // Returns to the notes screen synchronously, so the long press below hits a live card.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // A long press selects the written note; the action mode's delete removes it.
        ((ViewGroup) card("write").getChildAt(1)).getChildAt(0).performLongClick();
        // The callback is driven directly with the menu item whose id is 0; notes.actionMode must
        // have been set by the long press, or this throws.
        notes.actionModeCallback.onActionItemClicked(notes.actionMode, notes.actionMode.getMenu().findItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The written list is empty after the idle, so the deletion was applied.
        assertEquals(0, notes.writtenNotes.size());
    }
}
