/*
 * Walks the exhibitor module on the launched main activity, from the category list to a category's
 * exhibitors with search and sort. It then opens one exhibitor's details and reads its favourite,
 * note and rating back from MvExhibitorDao. The documentation request is checked against what the
 * backend server recorded. Helpers find fragments by tag, wait for lists to reach an exact row
 * count, read sticky header texts, and click details rows by their text. The last test edits
 * exhibitor.json, runs Backend.initUpdate for 518, and restores the file in finally.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.dao.MvExhibitorDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvExhibitor;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Exhibitors of event 518: from the module dispatch through a category, search and sort, to an
 * exhibitor's details, its favourite, notes and booth map item.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    /**
     * Relaunched before each test, so each starts from a fresh main activity.
     */
    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the list of the fragment under tag to show count rows, and returns it. */
    private ListView list(final String tag, final int count) throws Exception {
        // The wait is for an exact count. A list that shows more or fewer rows keeps it going, so
        // each search's result is seen before the next step.
        waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null
                && ((ListView) fragment(tag).getView().findViewById(R.id.listView_list)).getCount() == count);
        return (ListView) fragment(tag).getView().findViewById(R.id.listView_list);
    }

    private String header(ListView list, int position) {
        // Builds the header view of the wrapped adapter for that position with a null convertView
        // and reads its text.
        return ((TextView) ((StickyListHeadersListView) list).getWrappedAdapter().getHeaderView(position, null, list)).getText().toString();
    }

    /** Clicks the details row showing text. */
    public static void clickRow(Fragment details, String text) {
        // Compares only direct TextView children of layout_details_sections. The first exact match
        // is clicked; with no match it throws AssertionError.
        ViewGroup sections = (ViewGroup) details.getView().findViewById(R.id.layout_details_sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The number of details rows showing text. */
    public static int rows(Fragment details, String text) {
        // Counts exact text matches among the same direct TextView children, so a row shown twice
        // gives 2 and a missing row gives 0.
        ViewGroup sections = (ViewGroup) details.getView().findViewById(R.id.layout_details_sections);
        int n = 0;
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof TextView && text.equals(((TextView) sections.getChildAt(i)).getText().toString())) {
                n++;
            }
        }
        return n;
    }

    /** Clicks the details row showing text and returns the dialog it shows under tag. */
    private Dialog openDialog(Fragment details, String text, final String tag) throws Exception {
        clickRow(details, text);
        // Waits for both the fragment and its dialog, since the dialog exists only once the
        // fragment has created it.
        waitFor(() -> fragment(tag) != null && ((DialogFragment) fragment(tag)).getDialog() != null);
        return ((DialogFragment) fragment(tag)).getDialog();
    }

    /**
     * Queries the current session by EntId; unique() returns null when no row matches.
     */
    private MvExhibitor visit(long id) {
        return Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder()
                .where(MvExhibitorDao.Properties.EntId.eq(id)).unique();
    }

    @Test
    public void categorySearchSortDetailsNotesAndBooth() throws Exception {
        activity.dispatchModule("exhibitor", null, null);
        // Imaging has the single subcategory Ultrasound, which is opened directly.
        list("exhibitor", 2).performItemClick(null, 0, 0);
        // The category list has two rows; its first leads to an "exh_cate" list with one
        // exhibitor.
        ListView list = list("exh_cate", 1);
        ExhibitorsListFragment exhibitors = (ExhibitorsListFragment) fragment("exh_cate");

        // "labw" matches none of this category's exhibitors, so the list empties.
        exhibitors.search("labw");
        list("exh_cate", 0);
        // (each search runs on a thread of its own: the list shows a row again before the next search that empties it)
        exhibitors.search("acme");
        list("exh_cate", 1);
        // Regex characters are plain text; nothing matches, and the list says so.
        exhibitors.search("Lab (");
        list = list("exh_cate", 0);
        // With zero rows the list's empty view is the one shown.
        assertTrue(list.getEmptyView().isShown());
        assertEquals("Nothing to show", ((TextView) list.getEmptyView()).getText().toString());
        exhibitors.search("acme");
        list = list("exh_cate", 1);
        // Sorting by hall keeps the single row.
        exhibitors.sortByHall();
        list = list("exh_cate", 1);
        // Highlighted exhibitors are grouped first under "*".
        assertEquals("*", header(list, 0));

        list.performItemClick(null, 0, 0);
        waitFor(() -> fragment("exh_det") != null && fragment("exh_det").getView() != null
                && "Acme Imaging".equals(((TextView) fragment("exh_det").getView().findViewById(R.id.textview_details_title)).getText().toString()));
        Fragment details = fragment("exh_det");

        // The favourite is read from the database right after the click.
        details.getView().findViewById(R.id.flipimageview_details_favorite).performClick();
        assertTrue(visit(1).getFavorite());

        // The notes and rating rows are matched by their string resources, so the labels follow
        // the app's resources.
        Dialog note = openDialog(details, activity.getString(R.string.visit_notem), "writingDialog");
        ((EditText) note.findViewById(R.id.visit_writing)).setText("Ask for the price list");
        ((AlertDialog) note).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog rate = openDialog(details, activity.getString(R.string.visit_note5), "ratingDialog");
        ((RatingBar) rate.findViewById(R.id.visit_rating)).setRating(4);
        ((AlertDialog) rate).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both values are read back from the database after each dialog's positive button, so each
        // dialog stores its value on confirm.
        assertEquals("Ask for the price list", visit(1).getNoteM());
        assertEquals(Integer.valueOf(4), visit(1).getNote5());

        // The documentation request goes to the stand-in, whose answer is shown.
        Dialog doc = openDialog(details, "Ask for documentation", "ddedocAction");
        ((EditText) doc.findViewById(R.id.edittext_ddedoc_mail)).setText("leila@example.org");
        ((AlertDialog) doc).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment("resultmessagedialog") != null);
        assertEquals("The documentation will be sent to leila@example.org.",
                shadowOf((AlertDialog) ((DialogFragment) fragment("resultmessagedialog")).getDialog()).getMessage().toString());
        // Scans every request the server recorded and keeps the last one to /api/send/ddedoc. Its
        // id, mail and mean fields are joined for one comparison.
        String request = null;
        for (BackendServer.Received it : Backend.server().getReceived()) {
            if (it.path.equals("/api/send/ddedoc")) {
                request = it.fields.get("id") + " " + it.fields.get("mail") + " " + it.fields.get("mean");
            }
        }
        assertEquals("1 leila@example.org SHEET", request);

        // The hall row of the details opens the map for this exhibitor.
        clickRow(details, "Hall A");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_map", map.getAction());
        // Exhibitor 1 is passed as a one-element id array.
        assertArrayEquals(new long[] {1}, map.getLongArrayExtra("mv_exh_ids"));
    }

    @Test
    public void headersFollowTheSort() throws Exception {
        activity.dispatchModule("exhibitor", null, null);
        // Row 1 is the other category; under the default sort its first header is "L".
        list("exhibitor", 2).performItemClick(null, 1, 1);
        assertEquals("L", header(list("exh_cate", 1), 0));
        ExhibitorsListFragment exhibitors = (ExhibitorsListFragment) fragment("exh_cate");
        exhibitors.sortByCountry();
        // The sort re-fills the list, so its header is polled rather than read at once.
        waitFor(() -> "ALGERIA".equals(header((ListView) exhibitors.getView().findViewById(R.id.listView_list), 0)));
        exhibitors.sortByHall();
        waitFor(() -> "A".equals(header((ListView) exhibitors.getView().findViewById(R.id.listView_list), 0)));
    }

    @Test
    public void anExhibitorWithoutCountryOrHallSortsUnderABlankHeader() throws Exception {
        // Adds exhibitor 3 in category 3 with a stand but no country or hall field.
        File served = Backend.data("events/518/v3/exhibitor.json");
        byte[] old = Backend.editJson(served, data -> ((ArrayNode) data.get("exhibitors").get("list")).addObject().put("id", 3)
                .put("highlighted", 0).put("name", "MediLab").put("stand", "B3").putArray("categories").add(3));
        try {
            // Runs while the edited file is in place. The finally restores the file, but the data
            // imported from it stays for this test.
            Backend.initUpdate(518, true);
        } finally {
            Files.write(served.toPath(), old);
        }
        activity.dispatchModule("exhibitor", null, null);
        list("exhibitor", 2).performItemClick(null, 1, 1);
        // The category now lists two exhibitors, the new one included.
        list("exh_cate", 2);
        ExhibitorsListFragment exhibitors = (ExhibitorsListFragment) fragment("exh_cate");
        exhibitors.sortByCountry();
        // With no country, the new exhibitor's header is a single space and comes before
        // "ALGERIA".
        waitFor(() -> " ".equals(header((ListView) exhibitors.getView().findViewById(R.id.listView_list), 0))
                && "ALGERIA".equals(header((ListView) exhibitors.getView().findViewById(R.id.listView_list), 1)));
    }
}
