/*
 * Runs one sync pass for an event. It first deletes local files for Download rows marked
 * not-to-download, then fetches files for rows marked to-download, and removes each row once it is
 * handled. Intents run one at a time on the IntentService worker thread, while EventBus handlers
 * set the shared volatile stopRequested flag. The loops poll that flag around each file and return
 * early, which leaves unhandled rows for a later run. SyncStartedEvent is posted once per intent
 * and SyncEndedEvent once when the service is destroyed.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.events.application.ApplicationClosedEvent;
import com.alsadex.common.states.StateChange;
import com.alsadex.common.events.sync.SyncEndedEvent;
import com.alsadex.common.events.sync.SyncStartedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.models.Download;
import com.alsadex.update.BitmapFetcher;
import de.greenrobot.event.EventBus;

import java.util.List;

import com.alsadex.logging.core.Logger;

public class DownloaderService extends IntentService {

    /**
     * Written by the EventBus handlers and read by the worker loop. It is volatile so the worker
     * sees a stop that was set from another thread.
     */
    volatile boolean stopRequested = false;

    public DownloaderService() {
        super(DownloaderService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any intent is handled so that stop requests arriving mid-sync are
        // delivered. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        // A missing extra defaults to 0, which is rejected with an exception instead of being
        // synced.
        if (eventId != 0) {
            runSync(eventId);
        } else {
            throw new IllegalArgumentException(
                    "Called DownloaderService with EventID = 0");
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new SyncEndedEvent());
        EventBus.getDefault().unregister(this);
        if (Application.isDebugBuild()) {
            Logger.info("Synchronization over, unregistered");
        }
        super.onDestroy();
    }

    /**
     * Any StateChange stops the sync, including the STARTED events that ClearCacheService posts
     * before it clears data.
     */
    public void onEvent(StateChange cacheClearedEvent) {
        if (Application.isDebugBuild()) {
            Logger.info("Received CacheClearedEvent, stopping sync...");
        }
        stopSync();
    }

    public void onEvent(ApplicationClosedEvent applicationClosedEvent) {
        if (Application.isDebugBuild()) {
            Logger.info("Received ApplicationClosedEvent, stopping sync...");
        }
        stopSync();
    }

    private void stopSync() {
        stopRequested = true;
    }

    private void runSync(long eventId) {
        if (Application.isDebugBuild()) {
            Logger.info("Starting synchronization");
        }

        // Reset on each run so that a stop raised during an earlier intent does not cancel this
        // one.
        stopRequested = false;

        EventBus.getDefault().post(new SyncStartedEvent());

        BitmapFetcher fetcher = new BitmapFetcher(this, eventId);
        fetcher.start();

        DaoSession session = Application.getInstance().getSession(eventId);

        DownloadDao dao = session.getDownloadDao();

        List<Download> downloads;

        if (dao != null) {

            downloads = dao.queryBuilder()
                    .where(DownloadDao.Properties.StatusToDownload.eq(false))
                    .list();

            if (downloads != null) {

                int i = 1;

                for (Download d : downloads) {

                    if (stopRequested) {
                        return;
                    }

                    if (Application.isDebugBuild()) {
                        Logger.info("deleting file " + i
                                + " over " + downloads.size());
                        i++;
                    }

                    fetcher.deleteFile(d.getUrl());

                    // The file is already deleted here. On a stop the row is kept, so the next run
                    // repeats the delete.
                    if (!stopRequested) {
                        dao.delete(d);
                    } else {
                        return;
                    }
                }
            }

            downloads = dao.queryBuilder()
                    .where(DownloadDao.Properties.StatusToDownload.eq(true))
                    .list();

            if (downloads != null) {

                int i = 1;

                for (Download d : downloads) {
                    if (stopRequested) {
                        return;
                    }

                    Logger.info("downloading file " + i
                            + " over " + downloads.size());
                    i++;

                    boolean success = fetcher.downloadFile(d.getUrl());

                    // Rows are deleted only after a successful download, so failed ones stay
                    // queued for the next sync.
                    if (!stopRequested) {
                        if (success) {
                            dao.delete(d);
                        }
                    } else {
                        return;
                    }
                }
            }
        }

    }

}
