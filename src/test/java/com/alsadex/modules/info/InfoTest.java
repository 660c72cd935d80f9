/*
 * Drives the info module of the launched main activity against the test backend, checking its
 * pager of description, access and partners pages and the menu that belongs to the access page.
 * Each test starts the backend and launches the start screen in start(). open() dispatches the
 * "info" module and waits until its fragment has both a view and a pager adapter. child() and
 * html() then reach into the pager's child fragments and into the HTML their web views last
 * loaded. The second test edits rows of the shared database session and puts them back in a
 * finally block, so tests run after it see the original data.
 */
package com.alsadex.modules.info;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.dao.DaoSession;
import com.alsadex.meditalger.R;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;
import com.alsadex.repository.EventInfoModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Event information of event 518: a description, access text and one partner.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    /**
     * Returns the first child fragment of parent that has the given type and already has a view.
     * It returns null when there is none yet or the child manager holds no list, so callers can
     * poll it with waitFor until the pager has created the page.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        List<Fragment> children = parent.getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment f : children) {
                // A fragment without a view is not laid out yet, so it is skipped rather than
                // returned half-built.
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    private InfoModuleFragment open() throws Exception {
        activity.dispatchModule("info", null, null);
        // Waits for all three at once: the tagged fragment, its view and its pager adapter,
        // because the tests read page titles from the adapter as soon as open() returns.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("info");
            return f != null && f.getView() != null && ((InfoModuleFragment) f).viewPager.getAdapter() != null;
        });
        return (InfoModuleFragment) activity.getSupportFragmentManager().findFragmentByTag("info");
    }

    private static String html(Fragment page) {
        // Reads the HTML passed to loadDataWithBaseURL through the Robolectric shadow of the
        // page's web view; page must already have a view.
        WebView web = (WebView) page.getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void tabsPagesAndDirections() throws Exception {
        final InfoModuleFragment info = open();
        InfoPagerAdapter pages = (InfoPagerAdapter) info.viewPager.getAdapter();
        // Joining the titles with '|' checks the order of all three pages in one assertion.
        assertEquals("About|Getting there|Partners", pages.getPageTitle(0) + "|" + pages.getPageTitle(1) + "|" + pages.getPageTitle(2));
        waitFor(() -> child(info, DescFragment.class) != null);
        assertTrue(html(child(info, DescFragment.class)).contains("Three days of medical technology"));

        info.viewPager.setCurrentItem(2);
        waitFor(() -> child(info, PartnersListFragment.class) != null);
        ListView partners = (ListView) child(info, PartnersListFragment.class).getView().findViewById(R.id.listView_list);
        // The partners list holds Partner objects, and position 0 is the first partner in the
        // data.
        assertEquals("Health Ministry", ((Partner) partners.getItemAtPosition(0)).getName());

        info.viewPager.setCurrentItem(1);
        waitFor(() -> child(info, AccessFragment.class) != null);
        assertTrue(html(child(info, AccessFragment.class)).contains("Tram line 1"));

        // "Directions" and "center map" are offered on the access page only.
        MenuBuilder menu = new MenuBuilder(activity);
        // The menu is built while the access page (index 1) is current, so it holds that page's
        // items.
        info.onCreateOptionsMenu(menu, null);
        info.onOptionsItemSelected(menu.findItem(R.id.menu_centermap));
        info.onOptionsItemSelected(menu.findItem(R.id.menu_launchgmaps));
        // Selecting the directions item starts a view intent, and the shadow activity hands back
        // the intent that was started next.
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString().startsWith("http://maps.google.com/maps?daddr="));
        // Back on the description page, a freshly built menu no longer holds the directions item.
        info.viewPager.setCurrentItem(0);
        menu = new MenuBuilder(activity);
        info.onCreateOptionsMenu(menu, null);
        assertNull(menu.findItem(R.id.menu_launchgmaps));
    }

    @Test
    public void tabsOnlyForThePartsTheDataHas() throws Exception {
        // Edits the shared session so the module finds no partners and an empty access text,
        // keeping copies of both to restore later.
        DaoSession session = Application.getInstance().getCurrentSession();
        List<Partner> partners = session.getPartnerDao().loadAll();
        Info row = session.getInfoDao().loadAll().get(0);
        String access = row.getAccess();
        session.getPartnerDao().deleteAll();
        row.setAccess("");
        session.getInfoDao().update(row);
        // Resets the model instance so the module opened next uses the edited rows.
        EventInfoModel.resetInstance();
        try {
            InfoPagerAdapter pages = (InfoPagerAdapter) open().viewPager.getAdapter();
            // With no partners and an empty access text, only the description page is left: count
            // 1, type PAGE_DESC, title About.
            assertEquals(1, pages.getCount());
            assertEquals(InfoPagerAdapter.PAGE_DESC, pages.getPageType(0));
            assertEquals("About", pages.getPageTitle(0));
        } finally {
            // the data stays for the next tests
            session.getPartnerDao().insertInTx(partners);
            // Puts back the saved access text and resets the model again, so later tests get all
            // three pages.
            row.setAccess(access);
            session.getInfoDao().update(row);
            EventInfoModel.resetInstance();
        }
    }
}
