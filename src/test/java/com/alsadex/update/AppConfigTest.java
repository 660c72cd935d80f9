package com.alsadex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.models.HomeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AppConfig on the SQLite databases of real events: the home buttons come from the current
 * event's database, the singleton follows the current event, and resetCaches drops what it
 * loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private static HomeButton button(long eventId, String title, String module) {
        return new HomeButton(null, eventId, title, module + ".png", module, null, null, 1, null);
    }

    @Test
    public void keptWithinAnEventAndRebuiltAfterASwitch() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.pushEventId(7001);
        app.getCurrentSession().getHomeButtonDao().insert(button(7001, "Plan", "map"));

        AppConfig config = AppConfig.getInstance();
        assertEquals("Plan", config.getHomeButton("map").getTitle());
        assertTrue(config.isEnabled("map"));
        assertSame(config, AppConfig.getInstance());

        // popEventId resets the caches, so the singleton is rebuilt for the previous event.
        app.popEventId();
        AppConfig other = AppConfig.getInstance();
        assertNotSame(config, other);
        assertNull(other.getHomeButton("map"));
    }

    @Test
    public void resetCachesDropsTheLoadedButtons() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.pushEventId(7002);
        assertTrue(AppConfig.getInstance().getHomeButtons().isEmpty());

        app.getCurrentSession().getHomeButtonDao().insert(button(7002, "Speakers", "speaker"));
        assertTrue(AppConfig.getInstance().getHomeButtons().isEmpty());

        Application.resetCaches();
        assertEquals(1, AppConfig.getInstance().getHomeButtons().size());
        assertEquals("Speakers", AppConfig.getInstance().getHomeButtons().get(0).getTitle());
    }
}
