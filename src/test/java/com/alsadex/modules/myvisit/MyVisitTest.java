/*
 * Walks the visit module through one long scenario: a failed and then a successful sign-in, the
 * dashboard's section counts, the notes screen, a kind's list and its visited check box, the
 * locate map, and a confirmed sync that rebuilds the dashboard. Screens are reached by tag through
 * current(), which returns only resumed fragments that have a view, and every step waits for the
 * previous transaction. The single exhibitor visit row, read with unique() through the session's
 * DAO, is the shared state that the note, the check box and the sync all touch.
 */
package com.alsadex.modules.myvisit;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.adapter.MyVisitSectionsAdapter;
import com.alsadex.modules.myvisit.notes.NoteListFragment;
import com.alsadex.services.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My visit of event 518: the stand-in knows visitor@example.org / visit, with one favourite of each kind. */
@RunWith(RobolectricTestRunner.class)
public class MyVisitTest {

    private GEMainActivity activity;

    private Fragment current(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Requiring isResumed as well as a view stops a fragment that has been popped or replaced,
        // but not yet destroyed, from satisfying a wait.
        return f != null && f.getView() != null && f.isResumed() ? f : null;
    }

    /**
     * The fields and the button belong to the fragment tagged visit, so this works only while the
     * login fragment is the one resumed there.
     */
    private void signIn(String password) {
        ((EditText) current("visit").getView().findViewById(R.id.edittext_login)).setText("visitor@example.org");
        ((EditText) current("visit").getView().findViewById(R.id.edittext_password)).setText(password);
        current("visit").getView().findViewById(R.id.button_signin).performClick();
    }

    /** The dashboard's sections as "title count". */
    private List<String> sections() {
        ListView list = (ListView) current("visit").getView().findViewById(R.id.listView_list);
        MyVisitSectionsAdapter adapter = (MyVisitSectionsAdapter) list.getAdapter();
        List<String> r = new ArrayList<String>();
        // A null adapter yields an empty list, which the waits treat as "dashboard not loaded
        // yet". Each entry looks like "Exhibitors 1", and Notes and Locate report -1 as their
        // count.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            r.add(adapter.getSection(i).getTitle() + " " + adapter.getSection(i).getCount());
        }
        return r;
    }

    @Test
    public void loginDashboardNotesAndSync() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
        activity.dispatchModule("visit", null, null);
        waitFor(() -> current("visit") instanceof LoginFragment);

        signIn("wrong");
        waitFor(() -> "Unknown login or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(current("visit") instanceof LoginFragment);

        // The account's bookmarks, made on the web, arrive with the login; a note is written on a details screen.
        signIn("visit");
        waitFor(() -> current("visit") instanceof MyVisitFragment && !sections().isEmpty());
        // unique() expects exactly one exhibitor visit row. The note is written through update()
        // so that the screens opened later read it from the database.
        MvExhibitor note = Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder().unique();
        note.setNoteM("Ask for the price list");
        note.update();

        // Counts follow the adapter order, so positions 5 and 6, clicked further down, are Notes
        // and Locate.
        assertEquals("[Exhibitors 1, Programme 1, Speakers 1, Products 1, Posters 0, Notes -1, Locate -1]", sections().toString());

        ((ListView) current("visit").getView().findViewById(R.id.listView_list)).performItemClick(null, 5, 5);
        // The notes pager adds its list pages as child fragments after the screen appears, so
        // notes() can return null until then.
        waitFor(() -> current("visit_notes") != null && notes() != null && notes().getCount() == 1);
        ViewPager pager = (ViewPager) current("visit_notes").getView().findViewById(R.id.viewPager_module_myvisit_notes);
        // A single page, titled after the only kind that has a note.
        assertEquals("1 Exhibitors", pager.getAdapter().getCount() + " " + pager.getAdapter().getPageTitle(0));
        assertEquals("Acme Imaging", ((Exhibitor) notes().getItemAtPosition(0)).getName());

        // A kind's list opens the details; Locate opens the map of the kept exhibitors' booths.
        activity.popFragment();
        // Waits for the dashboard to be resumed again before clicking position 0, the Exhibitors
        // section.
        waitFor(() -> current("visit") instanceof MyVisitFragment && !sections().isEmpty());
        ((ListView) current("visit").getView().findViewById(R.id.listView_list)).performItemClick(null, 0, 0);
        waitFor(() -> current("visit_list") != null && ((ListView) current("visit_list").getView().findViewById(R.id.listView_list)).getChildCount() == 1);
        // The row shows the exhibitor's name; its visited box, ticked, is saved and strikes the name through.
        View row = ((ListView) current("visit_list").getView().findViewById(R.id.listView_list)).getChildAt(0);
        TextView name = (TextView) row.findViewById(R.id.textView_myvisitlist_item_name);
        assertEquals("Acme Imaging", name.getText().toString());
        View box = row.findViewById(R.id.checkBox_myvisitlist_item_checkbox);
        assertTrue(box.isShown());
        // The click saves at once: the next line reads the checked flag straight from the DAO
        // without waiting. The strike-through is waited for because the row may be redrawn later.
        box.performClick();
        assertTrue(Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder().unique().getChecked());
        waitFor(() -> ((TextView) ((ListView) current("visit_list").getView().findViewById(R.id.listView_list)).getChildAt(0)
                .findViewById(R.id.textView_myvisitlist_item_name)).getPaint().isStrikeThruText());
        ((ListView) current("visit_list").getView().findViewById(R.id.listView_list)).performItemClick(null, 0, 0);
        waitFor(() -> current("exh_det") != null);
        activity.popFragment();
        // Two pops, first the details and then the exhibitor list, lead back to the dashboard.
        activity.popFragment();
        waitFor(() -> current("visit") instanceof MyVisitFragment && !sections().isEmpty());
        ((ListView) current("visit").getView().findViewById(R.id.listView_list)).performItemClick(null, 6, 6);
        waitFor(() -> current("mapv") != null);

        // The sync asks first, then reloads the dashboard; the bookmarks have not changed since the login.
        activity.popFragment();
        waitFor(() -> current("visit") instanceof MyVisitFragment && !sections().isEmpty());
        // Kept so the rebuilt dashboard can be told apart: the wait further down needs a different
        // instance under the same tag.
        final MyVisitFragment before = (MyVisitFragment) current("visit");
        // The options menu is built by hand on a MenuBuilder, so the sync item can be selected
        // without an action bar.
        MenuBuilder menu = new MenuBuilder(activity);
        before.onCreateOptionsMenu(menu, null);
        before.onOptionsItemSelected(menu.findItem(R.id.menu_sync));
        // Sync first shows a confirmation dialog, and only its positive button starts the reload.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> current("visit") instanceof MyVisitFragment && current("visit") != before && !sections().isEmpty());
        assertEquals("[Exhibitors 1, Programme 1, Speakers 1, Products 1, Posters 0, Notes -1, Locate -1]", sections().toString());
        // After the sync, the same single row still holds the note that was written locally.
        assertEquals("Ask for the price list", Application.getInstance().getCurrentSession().getMvExhibitorDao().queryBuilder().unique().getNoteM());
    }

    /**
     * Returns the list of the first NoteListFragment child that has a view, or null when none is
     * ready, which the waits treat as false. The caller must already know that
     * current("visit_notes") is non-null.
     */
    private ListView notes() {
        if (current("visit_notes").getChildFragmentManager().getFragments() == null) {
            return null; // the pager has not added its pages yet
        }
        for (Fragment f : current("visit_notes").getChildFragmentManager().getFragments()) {
            if (f instanceof NoteListFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.listView_list);
            }
        }
        return null;
    }
}
