package com.a;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the obfuscated hit sender of the Xiti (AT Internet) tag SDK (no registry serves
 * it). Analytics only: nothing is queued or sent.
 */
public class j {
    public static j a(Context context, String domain, String site, String section) {
        return new j();
    }

    public static j a(Context context, String domain, String site) {
        return new j();
    }

    /** Flushes the SDK's queue. */
    public static void a() {
    }

    /** Sets the offline mode. */
    public void a(k mode) {
    }

    /** Pending offline hits (none are kept). */
    public List<String> b() {
        return Collections.emptyList();
    }

    /** Sends the given pending hits. */
    public void a(List<String> hits) {
    }
}
