/*
 * Clears cached per-event state for a batch of event ids in the background and reports progress on
 * the default EventBus. Every id gets a STARTED StateChange before any clearing begins, and each
 * id then gets ENDED as it is handled. A running DownloaderService stops its sync on any
 * StateChange it receives.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.common.states.StateChange;
import com.alsadex.common.states.TransitionState;
import com.alsadex.update.EventDataInitializer;
import de.greenrobot.event.EventBus;

public class ClearCacheService extends IntentService {

    public ClearCacheService() {
        super("ClearCache");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long[] eventIds = intent.getLongArrayExtra(
                "key_events_ids");

        // A missing extra yields null, and then nothing is posted.
        if (eventIds != null) {

            for (long eventId : eventIds) {
                EventBus.getDefault().post(
                        new StateChange(eventId, TransitionState.STARTED));
            }

            for (long eventId : eventIds) {
                if (EventDataInitializer.getInstance().hasEventData(eventId)) {
                    EventDataInitializer.getInstance().clearEventState(eventId);
                }
                EventBus.getDefault().post(
                        new StateChange(eventId, TransitionState.ENDED));
            }
        }
    }
}
