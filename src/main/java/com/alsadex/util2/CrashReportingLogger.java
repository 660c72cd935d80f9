package com.alsadex.util2;

import com.bugsense.trace.BugSenseHandler;
import com.alsadex.Application;
import c.a.c_2;

import java.util.Locale;

/**
 * Only the c() methods report anything. The a() and b() methods drop their messages, the Throwable
 * variants included.
 */
public class CrashReportingLogger implements c_2 {

    @Override
    public void a(String message, Object... args) {
    }

    @Override
    public void a(Throwable t, String message, Object... args) {
        a(message, args);
    }

    @Override
    public void b(String message, Object... args) {
    }

    @Override
    public void b(Throwable t, String message, Object... args) {
        b(message, args);
    }

    @Override
    public void c(String message, Object... args) {
        addCrashExtras();
        BugSenseHandler.sendEvent(String.format(message, args));
    }

    @Override
    public void c(Throwable t, String message, Object... args) {
        // A non-Exception Throwable, such as an Error, is wrapped, because sendExceptionMessage
        // takes an Exception; the cast below depends on this.
        if (!(t instanceof Exception)) {
            t = new Exception(t);
        }

        addCrashExtras();
        BugSenseHandler.sendExceptionMessage("Message", String.format(message, args), (Exception) t);
    }

    private void addCrashExtras() {
        // Cleared first so each report carries only the current event ID, versions and language.
        BugSenseHandler.clearCrashExtraData();
        BugSenseHandler.addCrashExtraData("Event ID", String.valueOf(Application.getInstance().getCurrentEventId()));
        BugSenseHandler.addCrashExtraData("Json Version", String.valueOf(Application.getInstance().getVersion()));
        BugSenseHandler.addCrashExtraData("JsonV4 Version", String.valueOf(Application.getInstance().getVersionV4()));
        BugSenseHandler.addCrashExtraData("Lang", Locale.getDefault().getDisplayLanguage());
    }
}
