/*
 * Saves one stat for event 518 and runs StatsSender on the test thread. It then picks out the
 * requests the test server received during the run: the v3 one by its exact path, the v4 one by
 * any other path ending in /stats. It checks both carry the same stats text and that the stored
 * stats are gone.
 */
package com.alsadex.modules.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsadex.Application;
import com.alsadex.repository.StatsRepository;
import com.alsadex.services.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Stored stats go to the v3 and then the v4 endpoint of the backend stand-in, and are dropped
 * once both took them.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsSenderTest {

    @Test
    public void statsAreSentToBothEndpointsThenCleared() throws Exception {
        // The server serves all tests of a run, so only the requests received after this count are
        // looked at.
        int before = Backend.server().getReceived().size();
        StatsRepository.getInstance().saveStat(518, "OPEN", "home");

        // run() is called directly, so sending is over when it returns.
        new StatsSender(518).run();

        BackendServer.Received v3 = null;
        BackendServer.Received v4 = null;
        for (BackendServer.Received r : Backend.server().getReceived().subList(before, Backend.server().getReceived().size())) {
            if (r.path.equals("/api/send/stats")) {
                v3 = r;
            } else if (r.path.endsWith("/stats")) {
                v4 = r;
            }
        }
        // Each stat is sent as "code:OPEN,date:<digits>,data:home;" within the stats field.
        assertTrue(v3.fields.get("stats").matches(".*code:OPEN,date:\\d+,data:home;.*"));
        assertEquals(v3.fields.get("stats"), v4.fields.get("stats"));
        // Nothing is left stored for event 518 after both sends.
        assertEquals(0, StatsRepository.getInstance().getStats(518).size());
    }
}
