/*
 * Opens the posters list of the lns module in the launched main activity and checks what the list
 * shows after a search and after picking a category filter. names() reads the list's cursor rows
 * into poster names and is polled through waitFor, because the list fills only after dispatch. The
 * second test edits the backend file before launch and restores it in a finally block. It then
 * reads the fragment's private navigation adapter by reflection to check the filter labels.
 */
package com.alsadex.modules.lns.list;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "Posters" LNS module of event 518 opened from the main screen, searched and filtered by
 * category.
 */
@RunWith(RobolectricTestRunner.class)
public class LnsListTest {

    /**
     * Returns an empty list while the fragment, its view or the list view is missing, so waitFor
     * can poll it before the module is shown.
     */
    static List<String> names(GEMainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("lns");
        List<String> names = new ArrayList<String>();
        ListView list = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listView_list);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only cursor rows are turned into names; any other item at a position is skipped.
            if (item instanceof Cursor) {
                names.add(LnsCursorReader.getName((Cursor) item));
            }
        }
        return names;
    }

    @Test
    public void searchAndCategoryFilter() throws Exception {
        Backend.server();
        final GEMainActivity activity = (GEMainActivity) StartScreen.launch();

        activity.dispatchModule("lns", "lns-posters", null);
        final List<String> all = Arrays.asList("Biomarkers in breast cancer", "Early detection of arrhythmia");
        // Unfiltered, the list holds both posters in name order.
        waitFor(() -> all.equals(names(activity)));

        // The search text is matched literally: a bracket, as typed at the start of "(AF)", filters the list.
        ((LnsListFragment) activity.getSupportFragmentManager().findFragmentByTag("lns")).onQueryTextChange("(");
        waitFor(() -> names(activity).isEmpty());

        // The list's search matches names.
        ((LnsListFragment) activity.getSupportFragmentManager().findFragmentByTag("lns")).onQueryTextChange("ARRHYTH");
        // Matching ignores case: the upper-case ARRHYTH finds the lower-case name.
        waitFor(() -> Arrays.asList("Early detection of arrhythmia").equals(names(activity)));

        // Filters: A-Z, Cardiology, Oncology; Oncology replaces the list with its posters.
        final LnsListFragment list = (LnsListFragment) activity.getSupportFragmentManager().findFragmentByTag("lns");
        // Three navigation items: A-Z at 0, then the categories in order, so position 2 is
        // Oncology.
        assertEquals(3, activity.getSupportActionBar().getNavigationItemCount());
        list.onNavigationItemSelected(2, 2);
        // Picking a category puts a new fragment under the "lns" tag, so the wait checks that the
        // instance has changed as well as the names.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("lns") != list
                && Arrays.asList("Biomarkers in breast cancer").equals(names(activity)));
    }

    @Test
    public void storedCategoryFilterBeforeTheCategories() throws Exception {
        // The module's filter settings keep the Oncology category row before the place of the categories.
        File lns = Backend.data("events/518/v4/lns.json");
        // edit returns the previous bytes for the finally block; the replacement only inserts text
        // before an existing marker, so the file stays unchanged if that marker is absent.
        byte[] old = Backend.edit(lns, t -> t.replace("true\\u001dcategoriesfl",
                "true\\u001dcategory\\u001eOncology\\u001epc2\\u001efalse\\u001dcategoriesfl"));
        try {
            final GEMainActivity activity = (GEMainActivity) StartScreen.launch();
            activity.dispatchModule("lns", "lns-posters", null);
            // Waiting for both posters means the list and its navigation adapter are in place.
            waitFor(() -> names(activity).size() == 2);

            // The spinner shows A-Z, then every category once, in order.
            Field adapter = LnsListFragment.class.getDeclaredField("navigationAdapter");
            adapter.setAccessible(true);
            ArrayAdapter<?> filters = (ArrayAdapter<?>) adapter.get(activity.getSupportFragmentManager().findFragmentByTag("lns"));
            List<String> labels = new ArrayList<String>();
            for (int i = 0; i < filters.getCount(); i++) {
                labels.add(filters.getItem(i).toString());
            }
            // Oncology appears only once, even though the stored settings name it too.
            assertEquals(Arrays.asList("A-Z", "Cardiology", "Oncology"), labels);
        } finally {
            Files.write(lns.toPath(), old);
        }
    }
}
