/*
 * Fetches push notifications for an event from the V4 API, at most once every five minutes unless
 * forced. Each one is marked with status 0 and saved through ModuleKeys. The request is bracketed
 * by EventStatus posts, true before and false after. A TimeHolder is posted after a successful
 * save, and a StringHolder message when a forced request fails for lack of a network. The time of
 * the last successful save is kept per event in the package preferences.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.common.values.StringHolder;
import com.alsadex.common.times.TimeHolder;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.meditalger.R;
import com.alsadex.models.PushNotification;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.repository.ModuleKeys;
import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;

import com.alsadex.logging.core.Logger;

public class RefreshNotificationsService extends IntentService {

    public RefreshNotificationsService() {
        super(RefreshNotificationsService.class.getName());
    }

    /**
     * resync is passed on as the force flag, which bypasses the five-minute throttle in
     * onHandleIntent.
     */
    public static void startRefresh(Context context, long eventId,
            boolean resync) {
        Intent intent = new Intent(context, RefreshNotificationsService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_force", resync);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long eventId = intent.getLongExtra("key_event_id", 0);
        boolean force = intent.getBooleanExtra("key_force", false);

        if (eventId != 0) {

            Application app = (Application) getApplicationContext();

            SharedPreferences prefs = app.getPackagePrefs();

            long dateLast = prefs.getLong(
                    String.format("key_date_last_request_%d",
                            eventId),
                    0);
            long now = System.currentTimeMillis();

            // 300000 ms is five minutes. With the last request at 1,000,000 and now at 1,200,000,
            // the difference is 200,000, so the fetch is skipped unless forced. A missing
            // timestamp reads as 0, so the first request always passes.
            if (force || (now - dateLast >= 300000L)) {

                V4Requester requester = app.getV4Requester();
                ModuleKeys keys = new ModuleKeys(eventId);

                EventBus.getDefault().post(new EventStatus(eventId, true));

                try {
                    List<PushNotification> notifications = requester
                            .fetchNotifications(eventId);
                    
                    for (PushNotification p : notifications) {
                        p.setStatus(0);
                    }

                    // The timestamp is written only when the save succeeds. A failed save leaves
                    // the throttle open, so the next call fetches again.
                    if (keys.save(notifications)) {
                        app.getPackagePrefs()
                                .edit()
                                .putLong(
                                        String.format(
                                                "key_date_last_request_%d",
                                                eventId),
                                        System.currentTimeMillis()).commit();

                        EventBus.getDefault().post(new TimeHolder(eventId));
                    }
                } catch (RetrofitError ex) {
                    Logger.error(ex, "Error while getting notifications");
                    // The no-connection message is posted only for forced refreshes that failed on
                    // the network with no HTTP response. Other failures are only logged.
                    if (force
                            && ex.getResponse() == null
                            && ex.isNetworkError()) {
                        EventBus.getDefault().post(
                                new StringHolder(
                                        getString(R.string.err_no_connection)));
                    }
                } catch (V4ServerException ex) {
                    Logger.warning(ex,
                            "V4ServerException while getting notifications, force=%s",
                            (force ? "true" : "false"));
                }
                EventBus.getDefault().post(new EventStatus(eventId, false));
            }
        }
    }
}
