/*
 * Initializes or updates one event's data, reports the outcome on the default EventBus, then frees
 * the event's entry in the owning service. The init path recreates tables, loads data and launches
 * the event. The update path clears the ready flag, applies message then event updates, and
 * restores the flag on success. Both paths share one error mapping.
 */
package com.alsadex.services;

import com.alsadex.Application;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.common.ids.TaggedIdFlag;
import com.alsadex.errors.ServiceException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.meditalger.R;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.update.UpdateManager;
import de.greenrobot.event.EventBus;

import com.alsadex.logging.core.Logger;

import android.os.Handler;
import android.os.Looper;

import retrofit.RetrofitError;

class InitUpdateTask implements Runnable {
    final MultipleInitUpdateIntentService service;
    private long eventId;
    /**
     * Chooses the branch in run: initialization when true, update when false.
     */
    private boolean isInit;

    public InitUpdateTask(MultipleInitUpdateIntentService service, long eventId, boolean isInit) {
        this.service = service;
        this.eventId = eventId;
        this.isInit = isInit;
    }

    @Override
    public void run() {
        // res starts true so a tolerated loading error still reaches the launch or update step.
        boolean res = true;
        String error = null;

        Logger.info("Init for event " + eventId + " running");
        if (isInit) {
            EventBus.getDefault().post(new IdFlagCount(eventId, false, 0));
            try {
                // Runs first, so an exception here skips loading and goes to the outer catches.
                EventDataInitializer.getInstance().recreateTables(eventId);
                try {
                    EventDataInitializer.getInstance().initEventData(eventId);
                } catch (V4ServerException|UnknownEventException e) {
                    // ignored, the event is still launched
                } catch (RetrofitError e) {
                    // only a client error (4xx) still lets the event be launched
                    res = e.getResponse() != null && e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500;
                    // Example: a 404 keeps res true and the launch proceeds, while a 500 or a
                    // missing response makes res false; a network error with no response also sets
                    // the network message.
                    if (e.isNetworkError() && e.getResponse() == null) {
                        error = service.getString(R.string.err_network);
                    }
                }
                if (res) {
                    res = EventDataInitializer.getInstance().launchEvent(eventId);
                }
            } catch (ServiceException e) {
                res = false;
                error = e.getMessage();
            } catch (NetworkException e) {
                res = false;
                error = service.getString(R.string.err_network);
            } catch (Exception e) {
                // Any other exception fails the run but leaves the error text null.
                res = false;
            }
            if (!res) {
                // Every failure cause, including a false launch result, triggers a second
                // recreateTables.
                EventDataInitializer.getInstance().recreateTables(eventId);
            }
            EventBus.getDefault().post(new TaggedIdFlag(eventId, res, error));
        } else {
            try {
                // Cleared first and set back only on success, so the flag stays false while the
                // update runs and after any failure.
                Application.getInstance().setUpdateReady(eventId, false);
                Application.getInstance().cleanupUpdate(eventId);
                try {
                    UpdateManager.getInstance(eventId).applyMessageUpdate(eventId);
                } catch (V4ServerException|UnknownEventException e) {
                    // ignored, the event update is still applied
                } catch (RetrofitError e) {
                    // only a client error (4xx) still lets the event update be applied
                    res = e.getResponse() != null && e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500;
                    if (e.isNetworkError() && e.getResponse() == null) {
                        error = service.getString(R.string.err_network);
                    }
                }

                if (res) {
                    res = UpdateManager.getInstance(eventId).applyEventUpdate(eventId);
                }
            } catch (ServiceException e) {
                res = false;
                error = e.getMessage();
            } catch (NetworkException e) {
                res = false;
                error = service.getString(R.string.err_network);
            } catch (Exception e) {
                res = false;
            }
            // A failed update posts no result flag; only success reaches the bus here.
            if (res) {
                Application.getInstance().setUpdateReady(eventId, true);
                EventBus.getDefault().post(new TaggedIdFlag(eventId, res, error));
            }
        }
        Logger.info((isInit ? "Init " : "Update ") + (res ? "SUCCEEDED" : "FAILED") + " with id " + eventId);
        // The removal goes through a main-looper Handler so it runs on the main thread; the long
        // id is cast to int as the key.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.activeIds.delete((int) eventId);
            }
        });
    }
}
