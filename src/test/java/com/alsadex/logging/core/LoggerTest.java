/*
 * Checks Logger's formatting helper, what it writes to the Android log, and how its level methods
 * reach added handlers. RecordingHandler keeps one string per call plus the last throwable, so the
 * whole call sequence can be compared in one assert.
 */
package com.alsadex.logging.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    /** Records each call as "level:message:args count[:throwable]". */
    static class RecordingHandler implements LogHandler {
        /**
         * Entries look like warn:w:0. The message is kept unformatted, and its arguments show only
         * as a count.
         */
        final List<String> calls = new ArrayList<String>();
        Throwable lastThrowable;

        private void record(String level, Throwable t, String message, Object... args) {
            calls.add(level + ":" + message + ":" + args.length);
            // Every call overwrites this, and calls without a throwable set it to null.
            lastThrowable = t;
        }

        public void debug(String m, Object... args) { record("debug", null, m, args); }
        public void debug(Throwable t, String m, Object... args) { record("debug", t, m, args); }
        public void warn(String m, Object... args) { record("warn", null, m, args); }
        public void warn(Throwable t, String m, Object... args) { record("warn", t, m, args); }
        public void error(String m, Object... args) { record("error", null, m, args); }
        public void error(Throwable t, String m, Object... args) { record("error", t, m, args); }
    }

    @Test
    public void formatsOnlyWhenArgumentsAreGiven() {
        assertEquals("Init for event 42 running", Logger.format("Init for event %d running", 42));
        // a lone '%' would make String.format throw: without arguments the text is kept as is
        assertEquals("100% loaded", Logger.format("100% loaded"));

        Logger.warn(new Exception("x"), "Error while parsing %s INTO List<InfoEvent>", "[]");
        // ShadowLog captures the Android log, and its last entry shows the formatted message.
        ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("Error while parsing [] INTO List<InfoEvent>", last.msg);
    }

    @Test
    public void routesLevelsToTheHandlersWithTheirThrowable() {
        RecordingHandler handler = new RecordingHandler();
        Logger.addHandler(handler);
        Exception error = new Exception("boom");

        Logger.debug("d");
        // As the expected list shows, info reaches the handlers as debug, warning as warn and
        // logError as error.
        Logger.info("i %s", "x");
        Logger.warning(error, "w");
        Logger.logError(error, "e %s %s", 1, 2);
        // The error call is the last one and passes the exception, so it is what remains here.
        assertSame(error, handler.lastThrowable);

        assertEquals("[debug:d:0, debug:i %s:1, warn:w:0, error:e %s %s:2]", handler.calls.toString());
    }
}
