/*
 * Follows exhibitor favourites through the visit account's connect, two syncs and a badge login.
 * favorites() reads them as a string, and ExhibitorRepository changes them locally between the
 * steps. The served accounts file's modification time decides whether a sync counts the account as
 * changed. The badge login runs as a service on another thread, so the test waits for its result
 * on the event bus.
 */
package com.alsadex.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.services.Backend;
import com.alsadex.services.LoginResultEvent;
import com.alsadex.services.V3LoginService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How the visit account's bookmarks (exhibitor 1 on the stand-in) meet the favourites kept on the device: a sync
 * replaces them only when the account changed since the last one; the badge login adds to them.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitSyncTest {

    /**
     * VisitManager's calls take a task; this one's doInBackground returns null at once.
     */
    private final AsyncTaskBase<Void, String, Void> task = new AsyncTaskBase<Void, String, Void>() {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    };

    /**
     * Ids followed by "|", e.g. "1|" when exhibitor 1 alone is a favourite.
     */
    private static String favorites() {
        return VisitManager.getInstance().getFavoriteExhibitorIds(Application.getInstance().getCurrentEventId());
    }

    @Test
    public void syncReplacesOnlyChangedBookmarksAndBadgeLoginAdds() throws Exception {
        Backend.server();
        StartScreen.launch();
        VisitManager visits = VisitManager.getInstance();
        // Connecting with driver "visitv3" copies the account's bookmarks into the favourites.
        assertTrue(visits.connectVisit(task, "visitv3", "visitor@example.org", "visit"));
        assertEquals("1|", favorites());

        ExhibitorRepository.getInstance().setFavorite(1, false);
        ExhibitorRepository.getInstance().setFavorite(2, true);
        // The account is unchanged since the connect, so the local "2|" stays.
        assertTrue(visits.syncVisitData(task));
        assertEquals("2|", favorites());

        File accounts = Backend.data("events/518/visit-accounts.json");
        // A minute later than before, so the next sync sees the account as changed.
        assertTrue(accounts.setLastModified(accounts.lastModified() + 60000));
        assertTrue(visits.syncVisitData(task));
        // A changed account replaces the local favourites with its own bookmarks.
        assertEquals("1|", favorites());

        ExhibitorRepository.getInstance().setFavorite(1, false);
        ExhibitorRepository.getInstance().setFavorite(2, true);
        // Registered before the service starts, so a result posted early is not missed.
        Backend.Posted posted = new Backend.Posted().register();
        // Logs in with badge B1001 through driver "badgev" for the current event.
        Robolectric.buildService(V3LoginService.class, new Intent().putExtra("extra_event_id", Application.getInstance().getCurrentEventId())
                .putExtra("extra_badge", "B1001").putExtra("extra_driver", "badgev")).create().startCommand(0, 1);
        // Polls at most 100 times every 100 ms, about 10 seconds in total.
        for (int i = 0; i < 100 && posted.of(LoginResultEvent.class).isEmpty(); i++) {
            Thread.sleep(100);
        }
        posted.unregister();
        if (posted.of(LoginResultEvent.class).isEmpty()) {
            fail("no login result");
        }
        // Two favourites: the local exhibitor 2 kept, plus the account's exhibitor 1 added.
        assertEquals(2, visits.countFavoriteExhibitors());
    }
}
