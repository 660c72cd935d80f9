/*
 * Tracks foreground sessions per event. When activityStopped finds the app in the background, it
 * sends stats for the session that began at startTime, flushes offline Xiti stats and marks a
 * splash as pending. The next activityStarted then opens a new session and may relaunch
 * SplashActivity. getInstance keeps one counter per current event id, while the static startTime
 * outlives counters. Both callbacks do nothing unless the current event id is above zero.
 */
package com.alsadex.modules.basic;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.logging.core.Logger;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsCollector;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.update.InfoEventHolder;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

/**
 *         Counts started and stopped activities and detects when the app goes to the background
 */
public class ActivityCounter {

    /**
     * Event the counter was built for; needsNewInstance compares it with the application's current
     * event id.
     */
    private long eventId;


    /**
     * stats tracker
     */
    private StatsCollector tracker;

    /**
     * time the app came back to the foreground
     */
    private static Timestamp startTime = null;
    /**
     * singleton instance
     */
    private static volatile ActivityCounter instance = null;

    /**
     * true once the app went to the background
     */
    private boolean splashPending;

    /**
     * Rebuilt on each return from the background; its info event decides whether the splash is
     * shown again.
     */
    private InfoEventHolder splashSettings;

    /**
     * get the instance for the current event, a new one is created when the event changed
     */
    public static ActivityCounter getInstance() {
        if (needsNewInstance(instance)) {
            // The second test under the lock keeps two threads from each building a counter after
            // the event changed.
            synchronized (StatsCollector.class) {
                if (needsNewInstance(instance)) {
                    instance = new ActivityCounter();
                }
            }
        }
        return instance;
    }

    /**
     * True when there is no counter yet or it belongs to another event, e.g. a counter built for
     * event 4 once the current event is 7.
     */
    protected static boolean needsNewInstance(final ActivityCounter counter) {
        return counter == null || counter.getEventId() != Application.getInstance().getCurrentEventId();
    }

    public long getEventId() {
        return eventId;
    }

    public ActivityCounter() {

        splashPending = false;
        eventId = Application.getInstance().getCurrentEventId();
        tracker = StatsCollector.getInstance();

    }

    public void activityStarted(boolean first) {
        if (Application.getInstance().getCurrentEventId() > 0) {
            // startTime is only set on a return from the background, so the first foreground
            // period of a counter sends no stats.
            if (splashPending) {
                final Timestamp splded = new Timestamp(Calendar.getInstance().getTime().getTime());
                startTime = splded;
                splashPending = false;
                splashSettings = new InfoEventHolder(Application.getInstance().getCurrentEventId());
                // The splash is relaunched only for a non-first start, and only when the info
                // event has spreload true and a non-empty spimg.
                if (splashSettings.getInfoEvent() != null && Boolean.TRUE.equals(splashSettings.getInfoEvent().getSpreload()) &&
                        !TextUtils.isEmpty(splashSettings.getInfoEvent().getSpimg()) && !first) {
                    final Context context = Application.getInstance();
                    final Intent intent = new Intent(context, SplashActivity.class);
                    // Required when starting an activity from the application context rather than
                    // from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_restart_splash", true);
                    intent.putExtra("key_first", false);
                    intent.putExtra("key_event_id", eventId);
                    context.startActivity(intent);
                }
            }
            Logger.debug("Activités lancées (increment)");
        }
    }

    public void activityStopped() {
        if (Application.getInstance().getCurrentEventId() > 0) {
            if (isAppInBackground(Application.getInstance())) {
                splashPending = true;

                Application.getInstance().setUpdating(false);
                if (startTime != null) {
                    // Clearing startTime sends each session once, even if several stops arrive
                    // while in the background.
                    tracker.sendStats(startTime);
                    startTime = null;
                }

                XitiTracker.getInstance(Application.getInstance()).sendOfflineStats();
            }
            Logger.debug("Activités lancées (decrement)");

        }

    }

    public static boolean isAppInBackground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(1);
        if (!l.isEmpty()) {
            ComponentName topActivity = l.get(0).topActivity;
            final boolean isScreenOff = !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
            // The NFC root activity on top still counts as foreground, and a screen that is off
            // counts as background whatever is on top; an empty task list counts as foreground.
            return (!topActivity.getPackageName().equals(context.getPackageName()) && !topActivity.getClassName().equals("com.android.nfc.NfcRootActivity")) || isScreenOff;
        } else {
            return false;
        }

    }

    /**
     * The next getInstance call builds a new counter; startTime is not cleared here.
     */
    public static void reset() {
        instance = null;
        InfoEventHolder.reset();
        Logger.debug("Reset Activated Fragment");
    }

}
