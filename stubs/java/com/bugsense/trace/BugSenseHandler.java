package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash-reporting SDK (not on Maven Central). Nothing is reported: every
 * call does nothing.
 */
public final class BugSenseHandler {
    private BugSenseHandler() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void sendEvent(String event) {
    }

    public static void sendExceptionMessage(String key, String value, Exception exception) {
    }

    public static void clearCrashExtraData() {
    }

    public static void addCrashExtraData(String key, String value) {
    }
}
