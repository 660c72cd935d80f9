package com.alsadex.repository;

import com.alsadex.Application;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.data.repository.NotificationCenterRepository;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.PushNotification;

import java.util.List;

/**
 * Push notifications stored in one event's database. Status 0 is new, 1 seen but unread, any
 * other value read.
 */
public class ModuleKeys {

    private final long eventId;

    public ModuleKeys(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Module key of the notifications top button.
     */
    public static String getNotificationsModule() {
        return NotificationCenterRepository.getKey();
    }

    private PushNotificationDao getDao() {
        return Application.getInstance().getSession(eventId).getPushNotificationDao();
    }

    /**
     * Newest first.
     */
    public List<PushNotification> getPushNotifications() {
        return getDao().queryBuilder().orderDesc(PushNotificationDao.Properties.Date).list();
    }

    /**
     * Number of new notifications, not shown yet.
     */
    public int getUnreadNotifications() {
        return (int) getDao().queryBuilder().where(PushNotificationDao.Properties.Status.eq(0)).count();
    }

    /**
     * Number of notifications not read yet, new or seen.
     */
    public int getUnreadCounts() {
        return (int) getDao().queryBuilder().where(PushNotificationDao.Properties.Status.in(0, 1)).count();
    }

    public boolean hasUnreadNotifications() {
        return getUnreadCounts() > 0;
    }

    /**
     * Stores the fetched notifications in one transaction. A notification already stored under
     * the same id keeps its status. Returns false when storing fails.
     */
    public boolean save(final List<PushNotification> notifications) {
        final PushNotificationDao dao = getDao();
        try {
            dao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PushNotification n : notifications) {
                        PushNotification stored = n.getId() == null ? null : dao.load(n.getId());
                        if (stored != null) {
                            n.setStatus(stored.getStatus());
                        }
                        dao.insertOrReplace(n);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            Logger.error(e, "Error while saving notifications");
            return false;
        }
    }
}
