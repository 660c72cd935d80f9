package com.alsadex.modules.analytics.tracking;

import android.content.Context;

/**
 * Plain stand-in for the analytics service: it accepts the page views and events the screens
 * report and sends them nowhere.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static AnalyticsTracker getInstance(Context context) {
        return getInstance();
    }

    /**
     * levels: the site level first, then the page chapters and name.
     */
    public void trackPage(String... levels) {
    }

    public void trackEvent(String category, String action, String label, Long value, String userId) {
    }
}
