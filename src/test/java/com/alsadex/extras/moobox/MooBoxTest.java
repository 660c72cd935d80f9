/*
 * Builds MooBoxActivity and checks three things: its pager adapter and its indicator strip each
 * have one entry per item of the moobox string array, the picture has a drawable, and tapping the
 * picture leaves the pager on page 0.
 */
package com.alsadex.extras.moobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.alsadex.meditalger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The MooBox: one page per entry of the moobox array, with its picture and a thumbnail strip.
 */
@RunWith(RobolectricTestRunner.class)
public class MooBoxTest {

    @Test
    public void showsPagesAndThumbs() {
        MooBoxActivity box = Robolectric.buildActivity(MooBoxActivity.class).setup().get();
        // Lets posted work run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        int moos = box.getResources().getStringArray(R.array.moobox).length;
        assertEquals(moos, box.adapter.getCount());
        assertEquals(moos, ((android.view.ViewGroup) box.findViewById(R.id.indicators_moobox)).getChildCount());
        ImageView picture = (ImageView) box.findViewById(R.id.imageview_moo);
        assertNotNull(picture.getDrawable());
        picture.performClick();
        assertEquals(0, box.viewPager.getCurrentItem());
    }
}
