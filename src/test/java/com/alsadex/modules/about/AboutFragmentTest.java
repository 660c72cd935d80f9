package com.alsadex.modules.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alsadex.StartScreen;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen of event 518: its publisher image opens the publisher's site.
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
        shadowOf(Looper.getMainLooper()).idle();
        Fragment about = main.getSupportFragmentManager().findFragmentByTag("about");

        about.getView().findViewById(R.id.powered_image).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://publisher.example", web.getDataString());
    }
}
