package com.alsadex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.alsadex.Application;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.alsadex.logging.core.Logger;

/**
 * Runs one InitUpdateTask per event id on a pool of five threads. Ids already marked active are
 * skipped.
 */
public class MultipleInitUpdateIntentService extends Service {

    private volatile ThreadPoolExecutor executor;
    volatile SparseBooleanArray activeIds;

    /**
     * Static, so every executor this class creates shares this queue. Its capacity is 20: with
     * five busy threads and twenty waiting tasks, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(20);

    // specifies what kind of thread to create
    private static final ThreadFactory threadFactory =
            new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "MultipleInitUpdateIntentService");
                }
            };

    @Override
    public void onCreate() {
        if (Application.isDebugBuild()) {
            Logger.info("Service created");
        }
        super.onCreate();
        activeIds = new SparseBooleanArray();

        executor =
                new ThreadPoolExecutor(5, 5, 1,
                        TimeUnit.HOURS, workQueue,
                        threadFactory);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // The cast keeps only the low 32 bits of the long id.
        int eventId =
                (int) intent.getLongExtra("key_event_id",
                        0);

        boolean isInit =
                intent.getBooleanExtra("key_isinit", true);

        Logger.info("Service started with ID " + eventId);

        if (eventId > 0) {

            // A repeated start for an id that is already active is dropped.
            if (activeIds.get(eventId, false)) {
                return;
            }
            activeIds.put(eventId, true);
            executor.execute(new InitUpdateTask(this, eventId, isInit));

        } else if (executor.isTerminated()) {
            executor.shutdown();
            stopSelf(startId);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // If the process is killed, the service is not recreated until a new start arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        Logger.info("Service shutdown");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
