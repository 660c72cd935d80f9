/*
 * Bound service that hands out a binder built around itself. On destruction it cancels the
 * notifications managed by the NotificationHelper it obtains in onCreate. Starting it with
 * startService falls through to the default behaviour.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alsadex.update.NotificationHelper;

public class InitUpdateService extends Service {

    private final IBinder binder;
    private NotificationHelper updater;
    @SuppressWarnings("unused")
    private boolean initialized;

    public InitUpdateService() {
        binder = new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updater = NotificationHelper.getInstance(this);
        initialized = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	initialized = false;
    	// updater is set in onCreate, which the platform calls before onDestroy.
    	updater.cancelNotifications();
    }
}
