/*
 * Checks the visit report posted to the backend's /api/send/report path, both through the report
 * screen and by calling SendReportTask directly. The setup saves a signed-in account, marks
 * exhibitor 1 and product 1 as favourites, and writes a note on the single exhibitor visit row.
 * reports() filters everything the backend has received down to report posts. Each test compares
 * against the count taken before it sends, so earlier posts do not affect the result.
 */
package com.alsadex.modules.myvisit.report;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvExhibitor;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.MyVisitFragment;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.VisitManager;
import com.alsadex.services.Backend;
import com.alsadex.update.AccountStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The visit report of event 518, sent to the stand-in, which keeps what it received. */
@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
        // Signed in, with an exhibitor and a product kept and a note written on the exhibitor.
        AccountStore.getInstance().saveAccount("account_code_visit", "visitv3", "visitor@example.org", "visit", null);
        // The exhibitor visit row read next with unique() must be the only one, because the note
        // is written on it.
        ExhibitorRepository.getInstance().setFavorite(1, true);
        ProductCache.getInstance().setFavorite(1, true);
        MvExhibitor visit = Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder().unique();
        visit.setNoteM("Ask for the price list");
        visit.update();
    }

    private Fragment current(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Only a resumed fragment with a view counts, so a screen being replaced does not satisfy
        // a wait.
        return f != null && f.getView() != null && f.isResumed() ? f : null;
    }

    /**
     * Reads the received list from Backend.server(), as the setup did, and keeps only entries
     * whose path matches the report endpoint exactly.
     */
    private static List<BackendServer.Received> reports() throws Exception {
        List<BackendServer.Received> r = new ArrayList<BackendServer.Received>();
        for (BackendServer.Received it : Backend.server().getReceived()) {
            if (it.path.equals("/api/send/report")) {
                r.add(it);
            }
        }
        return r;
    }

    @Test
    public void reportWithTheChosenParts() throws Exception {
        activity.dispatchModule("visit", null, null);
        waitFor(() -> current("visit") instanceof MyVisitFragment);
        MyVisitFragment visit = (MyVisitFragment) current("visit");
        MenuBuilder menu = new MenuBuilder(activity);
        visit.onCreateOptionsMenu(menu, null);
        // menu_repport is the item's id as spelled in the resources, and the report fragment's tag
        // is repport.
        visit.onOptionsItemSelected(menu.findItem(R.id.menu_repport));
        waitFor(() -> current("repport") instanceof MyReportFragment
                && ((ViewGroup) current("repport").getView().findViewById(R.id.container_visit_report_buttons)).getChildCount() > 0);
        ViewGroup rows = (ViewGroup) current("repport").getView().findViewById(R.id.container_visit_report_buttons);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.checkable_linearlayout_text);
            titles.add(title.getText().toString());
            // Only the Exhibitors row is clicked. The report asserted below then carries exhibitor
            // fields and no product fields.
            if (title.getText().toString().equals("Exhibitors")) {
                rows.getChildAt(i).performClick();
            }
        }
        // Every row's title is collected in order, so this check also fixes the row order.
        assertEquals("[Exhibitors, Speakers, Programme, Products, Posters, Audio notes]", titles.toString());
        assertEquals("Your data is only used for this event.", ((TextView) current("repport").getView().findViewById(R.id.cnil_text)).getText().toString());

        // No address, no report.
        int before = reports().size();
        // Validating with the email empty sets an error on the field instead of sending. The count
        // taken just before lets the later wait require exactly one new post.
        current("repport").getView().findViewById(R.id.button_validate).performClick();
        EditText email = (EditText) current("repport").getView().findViewById(R.id.email);
        assertEquals("This field is required", String.valueOf(email.getError()));

        email.setText("leila@example.org");
        current("repport").getView().findViewById(R.id.button_validate).performClick();
        // A successful send both posts the report and returns to the dashboard, so the wait
        // requires both.
        waitFor(() -> reports().size() == before + 1 && current("visit") instanceof MyVisitFragment);
        assertEquals(activity.getString(R.string.visit_report_send_success), ShadowToast.getTextOfLatestToast());
        BackendServer.Received report = reports().get(before);
        // mymail joins the address and a boolean with a semicolon: true when sent from the screen,
        // false from the bare task in the second test.
        assertEquals("leila@example.org;true", report.fields.get("mymail"));
        // Fields are keyed as kind[id][part], and part 1 is the written note.
        assertEquals("Ask for the price list", report.fields.get("exhibitors[1][1]"));
        // Products were not chosen, so product 1's fields are absent even though it is a
        // favourite.
        assertFalse(report.fields.containsKey("products[1][0]"));
    }

    /** A part per chosen kind and favourite: rating, written note, checked flag ("0" when checked), the audio file if chosen. */
    @Test
    public void partsFollowTheChoices() throws Exception {
        MvExhibitor visit = Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder().unique();
        // A three-byte file is enough for the audio part, and the backend records each upload as
        // its name plus its size.
        File audio = File.createTempFile("note", ".3gp");
        Files.write(audio.toPath(), new byte[] {1, 2, 3});
        visit.setNote5(4);
        visit.setChecked(true);
        visit.setNoteA(audio.getPath());
        visit.update();

        // Built with null as the first argument and with no screen. sendReport() runs the post
        // directly and is expected to return true.
        SendReportTask task = new SendReportTask(null, VisitManager.getInstance());
        task.setIncludeExhibitors(true);
        task.setIncludeProducts(true);
        task.setIncludeAudio(true);
        task.setEmail("leila@example.org");
        int before = reports().size();
        assertTrue(task.sendReport());

        BackendServer.Received report = reports().get(before);
        assertEquals("leila@example.org;false", report.fields.get("mymail"));
        // Parts 0, 1 and 2 are the rating 4, the note, and the checked flag, which is "0" because
        // the row is checked.
        assertEquals("4|Ask for the price list|0", report.fields.get("exhibitors[1][0]") + "|"
                + report.fields.get("exhibitors[1][1]") + "|" + report.fields.get("exhibitors[1][2]"));
        // The product has no rating and no note, so its parts are 0, an empty string, and 1 for
        // not checked.
        assertEquals("0||1", report.fields.get("products[1][0]") + "|" + report.fields.get("products[1][1]") + "|" + report.fields.get("products[1][2]"));
        // The upload is named after the kind and id, exhibitors_1.3gp, while the recorded name is
        // that of the temporary file.
        assertEquals(audio.getName() + " (3 bytes)", report.files.get("exhibitors_1.3gp"));
        // No field of an unchosen kind may appear, and the key is passed as the assertion message
        // so a failure names it.
        for (String key : report.fields.keySet()) {
            assertFalse(key, key.startsWith("agenda") || key.startsWith("speakers") || key.startsWith("networking") || key.startsWith("lns"));
        }
    }
}
