/*
 * Opens the about module on the launched main activity and checks the start of its text and that
 * the powered-by image has a drawable. It then clicks the image and expects an ACTION_VIEW intent
 * for the publisher URL.
 */
package com.alsadex.modules.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen of event 518: its text, and its publisher image opening the publisher's site.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    @Before
    public void start() throws Exception {
        Backend.server();
    }

    @Test
    public void thePublisherImageOpensThePublishersSite() throws Exception {
        GEMainActivity main = (GEMainActivity) StartScreen.launch();
        main.dispatchModule("about", null, null);
        // Idling the main looper runs the fragment transaction queued by dispatchModule; without
        // it the "about" lookup would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment about = main.getSupportFragmentManager().findFragmentByTag("about");
        assertTrue(((TextView) about.getView().findViewById(R.id.textview_about)).getText().toString().startsWith("Meditalger is an events guide"));
        assertNotNull(((ImageView) about.getView().findViewById(R.id.powered_image)).getDrawable());

        // The click is made on the view itself, so whatever click listener the fragment set on it
        // runs.
        about.getView().findViewById(R.id.powered_image).performClick();
        // Reads the intent the shadow recorded when the click called startActivity; it is null if
        // nothing was started.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://publisher.example", web.getDataString());
    }
}
