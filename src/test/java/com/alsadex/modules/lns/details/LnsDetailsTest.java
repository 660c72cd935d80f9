/*
 * Exercises the poster details screen of the lns module against the test backend. openPoster()
 * opens the posters list and taps a poster, while abstractRow() and action() look up the abstract
 * row and a header action. The first test highlights and annotates passages of the abstract by
 * posting FieldViewHolder events on the EventBus. It checks that the dialog arguments and the
 * entity survive a Parcel round trip, saves a note through the dialog, checks the database and the
 * spans shown, and then taps the favourite action. The second test adds two phone fields to the
 * backend file and checks that each row dials its own number.
 */
package com.alsadex.modules.lns.details;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.common.fieldviews.FieldViewHolder;
import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;
import de.greenrobot.event.EventBus;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A poster of event 518 opened from its list: its header and fields, a passage highlighted and
 * another annotated, and the favourite action of its header.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsDetailsTest {

    /** Opens the "Posters" module and its first poster (A-Z), returns its details screen. */
    static LnsDetailsFragment openPoster(final GEMainActivity activity) throws Exception {
        // Dispatches the lns module with the posters module id; the list counts as ready once it
        // holds its two posters.
        activity.dispatchModule("lns", "lns-posters", null);
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("lns");
            // Any count other than 2 keeps the wait going, so this depends on the two posters in
            // the backend data.
            return f != null && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView_list)).getCount() == 2;
        });
        ((ListView) activity.getSupportFragmentManager().findFragmentByTag("lns").getView().findViewById(R.id.listView_list))
                .performItemClick(null, 1, 1);
        // The details replace the list in framelayout1, and the adapter being set marks the point
        // from which rows can be read.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1);
            return f instanceof LnsDetailsFragment && ((LnsDetailsFragment) f).adapter != null;
        });
        return (LnsDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout1);
    }

    /** The row of the abstract (the HTML field), as the list builds it. */
    static TextView abstractRow(LnsDetailsFragment details) {
        // Builds each row view straight from the adapter instead of the visible list, so the
        // abstract is found even when it is scrolled off screen.
        for (int i = 0; i < details.adapter.getCount(); i++) {
            if ("abstract".equals(details.adapter.getItem(i).getIdFieldDescription())) {
                // A null convertView makes a new view on every call, so the text reflects the
                // adapter's current data; the span checks after the note is saved rely on this.
                return (TextView) details.adapter.getView(i, null, details.listView);
            }
        }
        return null;
    }

    static TextView action(LnsDetailsFragment details, String name) {
        // Actions sit as TextViews inside row groups; the first one whose text equals name is
        // returned, or null if none matches.
        ViewGroup rows = (ViewGroup) details.headerView.getActionsView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (name.equals(((TextView) row.getChildAt(j)).getText().toString())) {
                    return (TextView) row.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void openAnnotateAndFavourite() throws Exception {
        Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
        final LnsDetailsFragment details = openPoster(activity);
        assertEquals("Early detection of arrhythmia", details.headerView.getEntity().getName());
        // Row 0 of the list shows the authors text.
        assertEquals("A. Saidi, K. Haddad", ((TextView) details.adapter.getView(0, null, details.listView)).getText().toString());

        // Scrolled down to the fields.
        details.listView.setSelection(details.listView.getCount() - 1);
        // Runs the main looper for 500 ms of simulated time so the scrolled rows are laid out
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Highlight "wearable ECG patch", the way the selection's Highlight item does it.
        TextView text = abstractRow(details);
        // The row's tag holds its view holder, whose lnsField is sent with each event.
        LnsField field = ((com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder) text.getTag()).lnsField;
        // The selection is set on the row's own spannable text, using offsets found with indexOf
        // in that same text.
        int start = text.getText().toString().indexOf("wearable ECG patch");
        Selection.setSelection((Spannable) text.getText(), start, start + "wearable ECG patch".length());
        // The second argument picks the action: 1 here highlights the selection, and 0 below opens
        // the annotation dialog.
        EventBus.getDefault().post(new FieldViewHolder(text, 1, field));

        // Annotate "24-hour Holter" with a note, through the annotation dialog.
        text = abstractRow(details);
        start = text.getText().toString().indexOf("24-hour Holter");
        Selection.setSelection((Spannable) text.getText(), start, start + "24-hour Holter".length());
        EventBus.getDefault().post(new FieldViewHolder(text, 0, field));
        // Idles the main looper so the posted event is handled and the dialog fragment is added
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment annotate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_annotationnotedialog");
        // Leaving the app now parcels the dialog's arguments: the new, unsaved note comes back whole.
        Parcel parcel = Parcel.obtain();
        // Writing to one Parcel and reading it back from position 0 puts the arguments through the
        // same flattening the system applies to saved state.
        annotate.getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Passing the note class's loader lets the bundle rebuild the parcelable note when it is
        // read.
        Bundle restored = parcel.readBundle(MvLnsAnnotationNote.class.getClassLoader());
        assertEquals("24-hour Holter", ((MvLnsAnnotationNote) restored.getParcelable("key_annotation")).getText());
        // So does the shown entity, its header image included.
        parcel = Parcel.obtain();
        parcel.writeParcelable(details.headerView.getEntity(), 0);
        parcel.setDataPosition(0);
        // After the round trip, only the header image is compared.
        assertEquals(details.headerView.getEntity().getHeaderImage(), ((LnsEntity) parcel.readParcelable(LnsEntity.class.getClassLoader())).getHeaderImage());
        AlertDialog dialog = (AlertDialog) annotate.getDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog_annotate_note)).setText("compare with Holter data");
        // Pressing the positive button saves the note typed into the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the details list refreshes: its rows come back to the adapter and are laid out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<MvLnsAnnotationNote> notes = Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().loadAll();
        // Two notes are stored: the one from the highlight comes first, then the annotation with
        // its text and note at index 1.
        assertEquals(2, notes.size());
        assertEquals("24-hour Holter", notes.get(1).getText());
        assertEquals("compare with Holter data", notes.get(1).getNote());
        // Shown again from the database: one highlight, one annotation.
        Spanned shown = (Spanned) abstractRow(details).getText();
        // The fresh row must carry exactly one span of each kind, so a repeated or lost save would
        // show up as a wrong count.
        assertEquals(1, shown.getSpans(0, shown.length(), HighlightBackgroundSpan.class).length);
        assertEquals(1, shown.getSpans(0, shown.length(), AnnotationNoteSpan.class).length);

        // The favourite action of the header.
        action(details, "Favourite").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click is handled, the favourite flag is checked on the first stored MvLns row.
        assertTrue(Application.getInstance().getCurrentSession().getMvLnsDao().loadAll().get(0).getFavorite());
    }

    @Test
    public void eachPhoneRowDialsItsOwnNumber() throws Exception {
        // The poster has two phone fields with different numbers.
        File lns = Backend.data("events/518/v4/lns.json");
        // The two numbers differ, so a row that dialled the other row's number would fail the
        // check.
        String[] phones = {"+21321000001", "+21321000002"};
        // For each number, adds a phone field description to the first section of the first poster
        // list's structure and a matching value to its first element, linked by the id phone0 or
        // phone1.
        byte[] old = Backend.editJson(lns, data -> {
            JsonNode posters = data.get(0);
            for (int i = 0; i < phones.length; i++) {
                ((ArrayNode) posters.get("structure").get("sections").get(0).get("f")).addObject()
                        .put("tp", "phone").put("name", "Phone").put("sc", true).put("id", "phone" + i);
                ((ArrayNode) posters.get("elements").get("list").get(0).get("f")).addObject().put("fdid", "phone" + i).put("s", phones[i]);
            }
        });
        try {
            final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
            final LnsDetailsFragment details = openPoster(activity);
            // Scrolled down: both phone rows are shown.
            details.listView.setSelection(details.listView.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            for (String phone : phones) {
                ArrayList<View> row = new ArrayList<View>();
                // findViewsWithText finds the row showing this number, and its first match is
                // clicked.
                details.listView.findViewsWithText(row, phone, View.FIND_VIEWS_WITH_TEXT);
                row.get(0).performClick();
                // Each click must start a dial intent whose data is "tel:" followed by that same
                // number.
                Intent dial = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:" + phone, dial.getDataString());
            }
        } finally {
            // Restores the original bytes even when a check fails, so later tests read the
            // unedited file.
            Files.write(lns.toPath(), old);
        }
    }
}
