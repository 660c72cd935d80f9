/*
 * Loads InfoEvents from EventRepository in the background: all events when the query is empty,
 * search results otherwise. The full list is kept so that starting the loader with no query
 * delivers it again without a reload. A ServiceException is posted on the default EventBus as a
 * StringHolder carrying its message, and the loader then delivers null.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.common.values.StringHolder;
import com.alsadex.errors.ServiceException;
import com.alsadex.models.InfoEvent;
import com.alsadex.update.EventRepository;
import de.greenrobot.event.EventBus;

import java.util.List;

public class InfoEventsLoader extends android.support.v4.content.AsyncTaskLoader {

    private String query;
    private List<InfoEvent> allEvents;
    private List<InfoEvent> searchResults;

    // Loads the events in the background
    @Override
    public Object loadInBackground() {
        return queryEvents();
    }

    public InfoEventsLoader(Context context) {
        super(context);
    }

    /**
     * Takes effect on the next start or forced load; it does not trigger loading by itself.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    // Delivers the cached events when there is no query, otherwise reloads
    @Override
    protected void onStartLoading() {
        // Only the unfiltered list is served from memory. A query, or an empty or missing cached
        // list, always forces a new load.
        if (TextUtils.isEmpty(query) && allEvents != null && !allEvents.isEmpty()) {
            deliverResult(allEvents);
        } else {
            forceLoad();
        }
    }

    public List<InfoEvent> queryEvents() {
        List<InfoEvent> events = null;
        try {
            if (TextUtils.isEmpty(query)) {
                allEvents = EventRepository.getInstance().getAllEvents();
                events = allEvents;
            } else {
                searchResults = EventRepository.getInstance().searchEvents(query);
                events = searchResults;
            }
        } catch (ServiceException e) {
            // events stays null here, so callers must handle a null result.
            EventBus.getDefault().post(new StringHolder(e.getMessage()));
        }
        return events;
    }

}
