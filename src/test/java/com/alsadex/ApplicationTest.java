/*
 * Runs against the real Application singleton under Robolectric. The first test switches events
 * and checks that each event gets its own alsadex<id>.db file and that popping returns to the
 * earlier event's rows. The second test fills a live session and an update session for event 601,
 * marks the update ready and applies it. It expects the update's exhibitors, the kept visit rows,
 * no leftover "-update" file and a cleared ready flag.
 */
package com.alsadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.MvExhibitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Each event has its own database file, and a ready update database replaces the live one.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void eventSwitchOpensTheOtherEventsDatabase() {
        Application app = Application.getInstance();
        app.pushEventId(601);
        assertTrue(app.getCurrentSession().getDatabase().getPath().endsWith("alsadex601.db"));
        app.getCurrentSession().getExhibitorDao().insert(new Exhibitor(1L, 601L, 0, "In 601"));

        app.pushEventId(602);
        assertTrue(app.getCurrentSession().getDatabase().getPath().endsWith("alsadex602.db"));
        // Event 602's database starts empty, so the exhibitor written for 601 is absent.
        assertEquals(0, app.getCurrentSession().getExhibitorDao().count());

        app.popEventId();
        assertEquals("In 601", app.getCurrentSession().getExhibitorDao().load(1L).getName());
    }

    @Test
    public void readyUpdateDatabaseReplacesTheLiveOneKeepingTheVisit() {
        Application app = Application.getInstance();
        DaoSession live = app.getSession(601);
        live.getExhibitorDao().insert(new Exhibitor(1L, 601L, 0, "Old"));
        live.getMvExhibitorDao().insert(new MvExhibitor(5L, 601L, 4, null, null, true, false, 1L));
        app.newUpdateSession(601).getExhibitorDao().insert(new Exhibitor(1L, 601L, 0, "New"));
        app.setUpdateReady(601, true);

        app.applyUpdate(601);

        DaoSession updated = app.getSession(601);
        assertEquals("New", updated.getExhibitorDao().load(1L).getName());
        // The note of 4 existed only in the live database, so it shows that the visit data
        // survived the replacement.
        assertEquals(Integer.valueOf(4), updated.getMvExhibitorDao().load(5L).getNote5());
        assertFalse(new File(updated.getDatabase().getPath() + "-update").exists());
        assertFalse(app.isUpdateReady(601));
    }
}
