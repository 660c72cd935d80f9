/*
 * Turns one event description from a JSON tree into an InfoEvent and stores it, while mirroring
 * two optional per-event settings into the application's shared preferences. parse reads the tree
 * at the parser's current position, hands it to parseEvent and saves the result with an
 * insert-or-replace. parseEvent copies each known key only when it is present and parses start and
 * end in a zone taken from the payload. It also writes or removes the preference entries keyed by
 * the constructor's event id. Any failure inside parseEvent surfaces as a MapperException, and the
 * preference edits are committed only after every field has been read.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.InfoEvent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class EventParser extends BaseMapper {

    /**
     * The event id given here, not the id found in the payload, is what keys the preference
     * entries written by parseEvent.
     */
    public EventParser(ObjectMapper aMapper, long aEventId, DaoSession aDaoSession, boolean aOverwrite, long aLastSyncId) {
        super(aMapper, aEventId, aDaoSession, aOverwrite, aLastSyncId, null);
    }

    public AbstractPojo parseEvent(JsonNode aNode) throws MapperException {
        InfoEvent event = new InfoEvent();
        // The pattern has no zone field, so the wall-clock strings in start and end are read in
        // the formatter's zone. That is the device default unless a timezone key overrides it
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Edits only reach preferences at commit, so an exception before that point leaves the
        // stored xtsd and xtsite values as they were.
        SharedPreferences.Editor ed = Application.getInstance().getPrefs().edit();
        try {
            // Every key is optional: an absent key leaves the matching InfoEvent field at its
            // default. When a node has a different JSON type, Jackson's textValue, intValue and
            // booleanValue give null, 0 and false.
            if (aNode.has("id"))
            {
                event.setId(aNode.get("id").longValue());
            }
            if (aNode.has("lang"))
            {
                event.setLang(aNode.get("lang").textValue());
            }
            if (aNode.has("type"))
            {
                event.setType(aNode.get("type").textValue());
            }
            if (aNode.has("icon"))
            {
                event.setIcon(aNode.get("icon").textValue());
            }
            if (aNode.has("splash"))
            {
                event.setSplash(aNode.get("splash").textValue());
            }
            if (aNode.has("spimg"))
            {
                event.setSpimg(aNode.get("spimg").textValue());
            }
            if (aNode.has("sptime"))
            {
                event.setSptime(aNode.get("sptime").intValue());
            }
            if (aNode.has("splink"))
            {
                event.setSplink(aNode.get("splink").textValue());
            }
            if (aNode.has("spreload"))
            {
                event.setSpreload(aNode.get("spreload").booleanValue());
            }
            if (aNode.has("timezone"))
            {
                event.setTimezone(aNode.get("timezone").textValue());
                // The zone has to be set before start and end are parsed, which is why this block
                // comes ahead of them. An unrecognised zone id makes TimeZone fall back to GMT.
                sdf.setTimeZone(TimeZone.getTimeZone(event.getTimezone()));
            }
            if (aNode.has("name"))
            {
                event.setName(aNode.get("name").textValue());
            }
            if (aNode.has("start"))
            {
                // A string that does not match the pattern raises ParseException, which the catch
                // turns into a MapperException. A non-text value fails here as well.
                event.setStart(sdf.parse(aNode.get("start").textValue()));
            }
            if (aNode.has("end"))
            {
                event.setEnd(sdf.parse(aNode.get("end").textValue()));
            }
            if (aNode.has("password"))
            {
                event.setPassword(aNode.get("password").textValue());
            }
            if (aNode.has("distitle"))
            {
                event.setDistitle(aNode.get("distitle").textValue());
            }
            if (aNode.has("discontent"))
            {
                event.setDiscontent(aNode.get("discontent").textValue());
            }
            if (aNode.has("venue"))
            {
                event.setVenue(aNode.get("venue").textValue());
            }
            if (aNode.has("address"))
            {
                event.setAddress(aNode.get("address").textValue());
            }
            if (aNode.has("country"))
            {
                event.setCountry(aNode.get("country").textValue());
            }
            if (aNode.has("city"))
            {
                event.setCity(aNode.get("city").textValue());
            }
            if (aNode.has("lat"))
            {
                // JSON numbers are read as double and narrowed to float, so coordinates keep only
                // about seven significant digits.
                event.setLat(new Float(aNode.get("lat").doubleValue()));
            }
            if (aNode.has("lgt"))
            {
                event.setLgt(new Float(aNode.get("lgt").doubleValue()));
            }
            if (aNode.has("flags"))
            {
                event.setFlags(aNode.get("flags").intValue());
            }
            // The two extra values live in preferences under the key name plus the event id, for
            // example "xtsd_42" for event 42. When the key is absent the stored entry is removed,
            // so a value from an earlier sync does not survive.
            if (aNode.has("xtsd"))
            {
                ed.putString("xtsd_"+eventId, aNode.get("xtsd").textValue());  
            }
            else
            {
                ed.remove("xtsd_"+eventId);
            }
            if (aNode.has("xtsite"))
            {
                ed.putString("xtsite_"+eventId, aNode.get("xtsite").textValue());  
            }
            else
            {
                ed.remove("xtsite_"+eventId);
            }
            
            ed.commit();
            
            return event;
        }
        catch (Exception ex) {
            throw new MapperException("Exception", ex);
        }
    }
    
    /**
     * Expects the parser to sit at the start of the event object. readTree consumes the whole
     * object and leaves the parser on its closing token.
     */
    public InfoEvent parse(JsonParser aParser) throws MapperException, IOException {
        final JsonNode node = mapper.readTree(aParser);
        InfoEvent e = (InfoEvent)parseEvent(node);
        if (e!=null)
        {
            // Insert-or-replace overwrites any stored event with the same key, whatever the
            // overwrite flag says.
            daoSession.getInfoEventDao().insertOrReplaceInTx(e);
        }
        return e;
    }
}
