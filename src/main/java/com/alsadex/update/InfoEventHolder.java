/*
 * Reads the event's InfoEvent rows through its DAO session at construction and keeps the first one
 * for getInfoEvent.
 */
package com.alsadex.update;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;

import java.util.List;

public class InfoEventHolder extends BaseProvider {
    private InfoEvent infoEvent;

    public InfoEventHolder(long eventId) {
        loadInfoEvent(eventId);
    }

    /**
     * A null or empty result keeps the previous value, which is null if nothing was ever loaded.
     */
    public void loadInfoEvent(long eventId) {
        List<InfoEvent> iEs = Application.getInstance().getSession(eventId).getInfoEventDao().loadAll();
        if (iEs != null && !iEs.isEmpty()) {
            infoEvent = iEs.get(0);
        }
    }

    public InfoEvent getInfoEvent() {
        return infoEvent;
    }

    public static void reset() {

    }
}
