/*
 * Opens the live module of the launched main activity against the test backend and checks its
 * pager of web feed pages. page() finds a resumed web view page among the live fragment's children
 * and is polled through waitFor. The first test checks the tab titles, the URL loaded for the
 * first feed, and that refresh puts a different page fragment in place. The second test strips the
 * order field from both feeds in the backend data before launch and checks that both tabs remain.
 */
package com.alsadex.modules.live;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live feeds of event 518: news, then twitter, each a page of the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
    }

    static WebViewFragment page(Fragment live) {
        // A null live fragment, which is what findFragmentByTag returns before the module is
        // shown, yields null, so waitFor can poll this from the very start.
        List<Fragment> children = live == null ? null : live.getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment f : children) {
                // Only a page that has a view and is resumed counts; the first such child in the
                // list is returned.
                if (f instanceof WebViewFragment && f.getView() != null && f.isResumed()) {
                    return (WebViewFragment) f;
                }
            }
        }
        return null;
    }

    @Test
    public void feedsAsTabsAndRefresh() throws Exception {
        activity = (GEMainActivity) StartScreen.launch();
        activity.dispatchModule("live", null, null);
        waitFor(() -> page(activity.getSupportFragmentManager().findFragmentByTag("live")) != null);
        LiveFragment live = (LiveFragment) activity.getSupportFragmentManager().findFragmentByTag("live");
        ViewPager pager = (ViewPager) live.getView().findViewById(R.id.viewPager_media_module);
        assertEquals("News|Twitter", pager.getAdapter().getPageTitle(0) + "|" + pager.getAdapter().getPageTitle(1));
        WebView web = (WebView) page(live).getView().findViewById(R.id.webview);
        // The first tab loads its feed from the application's V3 base URL, at the path
        // /webview/live/news.
        assertEquals(Application.getV3BaseUrl() + "/webview/live/news", shadowOf(web).getLastLoadedUrl());

        // Refresh rebuilds the pages.
        MenuBuilder menu = new MenuBuilder(activity);
        live.onCreateOptionsMenu(menu, null);
        // Keeps the current page so the wait below can tell when refresh has put a different
        // instance in its place.
        WebViewFragment before = page(live);
        live.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
        // Compares by identity, so the same fragment reattached would not count as rebuilt.
        waitFor(() -> page(live) != null && page(live) != before);
        assertNotSame(before, page(live));
    }

    @Test
    public void feedsWithoutAnOrderAreBothTabs() throws Exception {
        File live = Backend.data("events/518/v3/live.json");
        // editJson rewrites the backend file and returns its previous bytes, which the finally
        // block writes back.
        byte[] old = Backend.editJson(live, data -> {
            ((ObjectNode) data.get("news")).remove("order");
            ((ObjectNode) data.get("twitter")).remove("order");
        });
        // The file is restored as soon as the launch has finished, so only the data read during
        // launch sees the edit.
        try {
            activity = (GEMainActivity) StartScreen.launch();
        } finally {
            Files.write(live.toPath(), old);
        }
        activity.dispatchModule("live", null, null);
        waitFor(() -> page(activity.getSupportFragmentManager().findFragmentByTag("live")) != null);
        ViewPager pager = (ViewPager) activity.getSupportFragmentManager().findFragmentByTag("live").getView().findViewById(R.id.viewPager_media_module);
        // Without an order field, news and twitter still get one tab each.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
