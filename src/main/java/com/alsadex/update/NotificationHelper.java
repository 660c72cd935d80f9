/*
 * Holds one process-wide NotificationManager and cancels the app's notifications by ids derived
 * from the package name.
 */
package com.alsadex.update;

import android.app.NotificationManager;
import android.content.Context;

import com.alsadex.Application;

public class NotificationHelper {

    private static volatile NotificationHelper instance = null;

    protected NotificationManager notificationManager;
    /**
     * Three consecutive ids come from the package name's hash code: a hash h gives h, h+1 and h+2,
     * wrapping on int overflow.
     */
    protected final int firstNotificationId = Application.getInstance().getAppPackage().hashCode();
    protected final int secondNotificationId = Application.getInstance().getAppPackage().hashCode() + 1;
    protected final int thirdNotificationId = Application.getInstance().getAppPackage().hashCode() + 2;

    private NotificationHelper(Context context) {
        notificationManager = getNotificationManager(context);
    }

    /**
     * Only the context from the first call is used, and contexts passed later are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    protected NotificationManager getNotificationManager(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Cancels only the second and third ids and leaves firstNotificationId alone.
     */
    public void cancelNotifications() {
        notificationManager.cancel(secondNotificationId);
        notificationManager.cancel(thirdNotificationId);
    }

}
