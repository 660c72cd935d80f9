/*
 * Process-wide uncaught exception handler that relaunches the app through the splash screen after
 * a crash, unless crashes come too close together.
 */
package com.alsadex.errors;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * This is the handler installed when this object was constructed, so build this object before
     * installing it as the default.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        Application.resetCaches();

        // Restart the app unless the previous crash was less than three seconds ago,
        // otherwise give the usual exception handler the throwable.
        long now = System.currentTimeMillis();
        // The previous time must be read before this crash is recorded. Example: a crash 2000 ms
        // after the last one gives 2000, which is not above 3000, so no restart is scheduled.
        long last = Application.getInstance().getLastCrashTime();
        Application.getInstance().recordCrash();
        if (now - last > 3000) {
            Intent intent = new Intent(Application.getInstance(), SplashActivity.class);
            PendingIntent pending = PendingIntent.getActivity(Application.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarm = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            // The one-shot alarm opens SplashActivity 15 seconds later, after exit(2) has ended
            // this process.
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, pending);
            System.exit(2);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
