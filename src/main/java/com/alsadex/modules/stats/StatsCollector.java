/*
 * Keeps one statistics collector per current event. The collector is rebuilt whenever the
 * application's current event id changes. On creation, it records the device's last network
 * location once per event. sendStats stores the elapsed time and hands off to a StatsSender thread
 * for upload.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.alsadex.Application;
import com.alsadex.repository.StatsRepository;

import com.alsadex.logging.core.Logger;

import java.sql.Timestamp;
import java.util.Calendar;

public class StatsCollector {

    private static volatile StatsCollector instance = null;
    private long userId;

    /**
     * Double-checked locking on a volatile field; the instance is replaced whenever isStale sees
     * that it was built for another event.
     */
    public static StatsCollector getInstance() {
        if (isStale(instance)) {
            synchronized (StatsCollector.class) {
                if (isStale(instance)) {
                    instance = new StatsCollector();
                }
            }
        }

        return instance;
    }

    /**
     * A current event id of 0 or less skips location collection entirely.
     */
    protected StatsCollector() {
        userId = Application.getInstance().getCurrentEventId();
        if(userId > 0) {

            // The location is collected only once per event
            SharedPreferences prefs = Application.getInstance().getPrefs();
            // A per-event flag in shared preferences means each event gets at most one location
            // stat, even across restarts.
            boolean locationAlreadyCollected = prefs.getBoolean("statsinfos_" + userId, false);
            if(!locationAlreadyCollected) {
                collectLocation();

                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("statsinfos_" + userId, true);
                edit.commit();
            }
        }
    }

    protected static boolean isStale(StatsCollector stats) {
        return stats == null || stats.getUserId() != Application.getInstance().getCurrentEventId();
    }
    

    public long getUserId() {
        return userId;
    }

    public void sendStats(Timestamp d) {
        Timestamp df = new Timestamp(Calendar.getInstance().getTime().getTime());

        // Elapsed time is in whole seconds, truncated; for example, a start 90,500 ms ago saves
        // "90".
        long time = (df.getTime() - d.getTime()) / 1000;
        StatsRepository.getInstance().saveStat("TIME", String.valueOf(time));

        Logger.debug("Sending stats");
        StatsSender sender = new StatsSender(userId);
        sender.start();
    }

    private void collectLocation() {
        // Any exception is caught and ignored, so construction still goes on and the collected
        // flag is still set.
        try {
            StatsRepository dataManager = StatsRepository.getInstance();

            LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
            LocationProvider locationProvider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

            if(locationProvider != null) {
                Location lastLocation = null;

                if(locationManager != null && locationProvider != null) {
                    lastLocation = locationManager.getLastKnownLocation(locationProvider.getName());
                }

                if (lastLocation != null) {
                    // The location is stored as "latitude|longitude".
                    dataManager.saveStat("GPS", String.valueOf(lastLocation.getLatitude()) + "|" + String.valueOf(lastLocation.getLongitude()));
                }
            }
        } catch (Exception e) { }
    }
}
