/*
 * Sends a system search intent for "Acme" to a newly built main activity, after a launch has
 * downloaded the event data. It waits for the results list to fill, checks the first match, and
 * clicks it to open the exhibitor's details.
 */
package com.alsadex.modules.search;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alsadex.StartScreen;
import com.alsadex.entities.Describable;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alsadex.services.Backend;

/**
 * Searching event 518: the system search request reaches the main screen, a tab lists the matches, a row opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchListsAndOpens() throws Exception {
        Backend.server();
        // The launched activity is not used; the launch only downloads the event the search runs
        // on.
        StartScreen.launch();
        // Addressed by class name to the main activity of package com.alsadex.meditalger, as the
        // system delivers a search.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Acme")
                .setClassName("com.alsadex.meditalger", GEMainActivity.class.getName());
        final GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, search).setup().get();
        // Results arrive asynchronously, so the test waits for at least one row.
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.listView_list);
            return list != null && list.getCount() > 0;
        });
        ListView list = (ListView) activity.findViewById(R.id.listView_list);
        // The first match is read through Describable.
        assertEquals("Acme Imaging", ((Describable) list.getItemAtPosition(0)).getTitle());
        // The click passes the row's own view; it pushes the details tagged "exh_det".
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("exh_det") != null);
        Fragment details = activity.getSupportFragmentManager().findFragmentByTag("exh_det");
        // An exact class match, so a subclass would fail.
        assertEquals(ExhibitorDetailsFragment.class, details.getClass());
    }
}
