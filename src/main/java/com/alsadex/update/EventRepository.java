/*
 * Fetches the backend's event list, whole or filtered by a search text, through one lazily built
 * shared instance. Both public queries go through fetchEvents, which gets a stream from
 * EventsListRequester and hands it to a JSON list mapper. Every failure along that path becomes a
 * ServiceException with a localized message.
 */
package com.alsadex.update;

import com.alsadex.Application;
import com.alsadex.errors.ServiceException;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.json.JsonMapper;
import com.alsadex.mappers.json.MapperFactory;
import com.alsadex.mappers.json.MapperType;
import com.alsadex.meditalger.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.EventsListRequester;

import java.io.InputStream;
import java.util.List;

/**
 * The list of events offered by the backend (v3 /api/data/events), whole or filtered by a search
 * text. Nothing is cached: each call asks the backend.
 */
public class EventRepository extends ModuleProvider {

    /**
     * Volatile so that a thread reading the field outside the lock sees a fully built instance.
     */
    private static volatile EventRepository instance;

    public static EventRepository getInstance() {
        if (needsInstance(instance)) {
            synchronized (EventRepository.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check build only one repository.
                if (needsInstance(instance)) {
                    instance = new EventRepository();
                }
            }
        }
        return instance;
    }

    protected EventRepository() {
    }

    @Override
    public String getModuleKey() {
        return "events";
    }

    /**
     * Passes no arguments, so the requester receives an empty query array.
     */
    public List<InfoEvent> getAllEvents() throws ServiceException {
        return fetchEvents();
    }

    /**
     * The single String is wrapped as a one-element array, for example "cardio" becomes
     * {"cardio"}, even when query is null.
     */
    public List<InfoEvent> searchEvents(String query) throws ServiceException {
        return fetchEvents(query);
    }

    /**
     * No network, no answer or a refused request become a ServiceException with the network
     * warning; an unreadable answer one with the init error.
     */
    private List<InfoEvent> fetchEvents(Object... query) throws ServiceException {
        InputStream stream;
        try {
            stream = new EventsListRequester().fetchEventsList(query);
        } catch (NetworkException e) {
            throw new ServiceException(Application.getInstance().getString(R.string.warn_network), e);
        } catch (RequestException e) {
            throw new ServiceException(Application.getInstance().getString(R.string.warn_network), e);
        }
        // A null stream gets the same network warning as a failed request.
        if (stream == null) {
            throw new ServiceException(Application.getInstance().getString(R.string.warn_network));
        }
        try {
            JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json", MapperType.LIST_EVENTS, 0L);
            return mapper.parseEventList(stream);
        } catch (MappingException e) {
            // Unreadable content reports the init-data error rather than the network warning.
            throw new ServiceException(Application.getInstance().getString(R.string.err_init_data), e);
        }
    }

    public static void resetInstance() {
        // The next getInstance call builds a new repository.
        instance = null;
    }
}
