/*
 * A LogHandler that sends errors to BugSense. Each report carries the current event id, both JSON
 * version numbers and the display language. Both error methods refresh those extras through
 * addCrashExtras before sending, so a report never carries values left over from an earlier one.
 */
package com.alsadex.util2;

import com.bugsense.trace.BugSenseHandler;
import com.alsadex.Application;
import com.alsadex.logging.core.LogHandler;

import java.util.Locale;

/**
 * Only the error() methods report anything. The debug() and warn() methods drop their messages, the
 * Throwable variants included.
 */
public class CrashReportingLogger implements LogHandler {

    @Override
    public void debug(String message, Object... args) {
    }

    @Override
    public void debug(Throwable t, String message, Object... args) {
        debug(message, args);
    }

    @Override
    public void warn(String message, Object... args) {
    }

    @Override
    public void warn(Throwable t, String message, Object... args) {
        warn(message, args);
    }

    @Override
    public void error(String message, Object... args) {
        addCrashExtras();
        // The arguments are merged with String.format, so message must be a valid format pattern
        // for args.
        BugSenseHandler.sendEvent(String.format(message, args));
    }

    @Override
    public void error(Throwable t, String message, Object... args) {
        // sendExceptionMessage takes an Exception, so any other Throwable, such as an Error, is
        // wrapped as the cause of a new Exception so that the cast below holds.
        if (!(t instanceof Exception)) {
            t = new Exception(t);
        }

        addCrashExtras();
        BugSenseHandler.sendExceptionMessage("Message", String.format(message, args), (Exception) t);
    }

    private void addCrashExtras() {
        // Cleared first so that extras from an earlier report are not sent again.
        BugSenseHandler.clearCrashExtraData();
        BugSenseHandler.addCrashExtraData("Event ID", String.valueOf(Application.getInstance().getCurrentEventId()));
        BugSenseHandler.addCrashExtraData("Json Version", String.valueOf(Application.getInstance().getVersion()));
        BugSenseHandler.addCrashExtraData("JsonV4 Version", String.valueOf(Application.getInstance().getVersionV4()));
        BugSenseHandler.addCrashExtraData("Lang", Locale.getDefault().getDisplayLanguage());
    }
}
