package com.alsadex.data.repository;

import com.alsadex.Application;
import com.alsadex.models.PushNotification;

/**
 * The notification center of one event.
 */
public class NotificationCenterRepository {

    private final long eventId;

    public NotificationCenterRepository(long eventId) {
        this.eventId = eventId;
    }

    public static String getKey() {
        return "notifcenter";
    }

    /**
     * A notification the user opened from the system tray counts as read.
     */
    public void handleNotification(PushNotification notification) {
        notification.setStatus(2);
        Application.getInstance().getSession(eventId).getPushNotificationDao().insertOrReplace(notification);
    }
}
