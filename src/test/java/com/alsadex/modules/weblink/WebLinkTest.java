/*
 * Opens the web-link module of event 518 and waits until its WebView has loaded a URL. That URL
 * must be the document viewer address with the stored link appended. The test then fills the
 * fragment's options into a hand-built menu and picks "open in browser", which must start a view
 * intent on the raw link.
 */
package com.alsadex.modules.weblink;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web link of event 518, a PDF: shown through the document viewer, opened raw in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    @Test
    public void linkInViewerAndBrowser() throws Exception {
        // The link is stored in the preferences under "weblink_" plus the current event id, e.g.
        // "weblink_518", or read as "" when missing.
        String link = Application.getInstance().getPrefs().getString("weblink_" + Application.getInstance().getCurrentEventId(), "");

        activity.dispatchModule("weblink", null, null);
        // The wait ends once the WebView has loaded something.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("weblink");
            return f != null && f.getView() != null && shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl() != null;
        });
        WebLinkModuleFragment fragment = (WebLinkModuleFragment) activity.getSupportFragmentManager().findFragmentByTag("weblink");
        // The link is appended as it is after "url=", not encoded.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + link,
                shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl());

        // A MenuBuilder lets the test fill and pick the fragment's options without an action bar;
        // null is passed as the inflater.
        MenuBuilder menu = new MenuBuilder(activity);
        fragment.onCreateOptionsMenu(menu, null);
        fragment.onOptionsItemSelected(menu.findItem(R.id.menu_open_browser));
        // The browser intent is started through the activity, so it is read from the activity's
        // shadow.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser gets the raw link, without the viewer prefix.
        assertEquals(link, browser.getDataString());
    }
}
