/*
 * Opens the speaker module of event 518 through the main activity's module dispatch and waits for
 * its two-speaker list. It checks that the highlighted speaker comes first, then clicks the second
 * row and waits for the details fragment to show that speaker's title and subtitle.
 */
package com.alsadex.modules.speaker.speakers;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Speakers of event 518, from the home screen's module dispatch to a speaker's details.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        // The launch downloads the event from the running server; the cast fails if the start-up
        // ends on another screen.
        activity = (GEMainActivity) StartScreen.launch();
    }

    @Test
    public void listOpensDetails() throws Exception {
        activity.dispatchModule("speaker", null, null);
        // The module's fragment is tagged "speaker"; the wait ends once its list holds both
        // speakers.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("speaker");
            return f != null && f.getView() != null && ((ListView) f.getView().findViewById(R.id.listView_list)).getCount() == 2;
        });
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("speaker").getView().findViewById(R.id.listView_list);
        // The highlighted speaker comes first.
        assertEquals("Dr Amina Saidi", ((Speaker) list.getItemAtPosition(0)).getName());

        // Position 1 is the second speaker; no row view is passed.
        list.performItemClick(null, 1, 1);
        // The details fragment is tagged "spk_det" and is ready once its title shows the clicked
        // speaker.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("spk_det");
            return f != null && f.getView() != null
                    && "Prof. Youcef Brahimi".equals(((TextView) f.getView().findViewById(R.id.textview_details_title)).getText().toString());
        });
        // The subtitle is checked too, so both fields come from the chosen speaker.
        assertEquals("Institut Pasteur", ((TextView) activity.getSupportFragmentManager().findFragmentByTag("spk_det").getView()
                .findViewById(R.id.textview_details_subtitle)).getText().toString());
    }
}
