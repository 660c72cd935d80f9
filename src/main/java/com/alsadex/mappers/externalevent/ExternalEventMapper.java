/*
 * Reads a JSON object holding a module id and a "list" of external events, turns the list into
 * ExternalEvent records tagged with that id, and saves them through the DAO session inherited from
 * BaseMapper. The clearExisting flag passed to the constructor decides whether the module's stored
 * events are deleted first and rows replaced, or new rows are simply inserted. parse hands off to
 * parseExternalEvent, which returns null when it succeeds.
 */
package com.alsadex.mappers.externalevent;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.repository.ExternalEventsProvider;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.v4.BaseMapper;
import com.alsadex.models.ExternalEvent;
import com.alsadex.util2.JsonUtils;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Mapper class to manage the external events of a module
 */
public class ExternalEventMapper extends BaseMapper {
    static final String LOG_TAG = ExternalEventsProvider.launcherName();

    /**
     * {@inheritDoc}
     */
    @Override
    public Object parse(JsonParser jsonParser) throws MappingException {
        return parseExternalEvent(jsonParser);
    }

    public ExternalEventMapper(long userId, DaoSession daoSession, long developerId, boolean clearExisting) {
        super(userId, daoSession, developerId, clearExisting);
    }

    /**
     * Parse the external events of a module and store them
     *
     * @param jsonParser The json parser
     * @return Always null, the events are stored in the database
     * @throws MappingException when the module has no id or the json can't be read
     */
    public ExternalEvent parseExternalEvent(JsonParser jsonParser)
            throws MappingException {
        Logger.info("Parsing External event...");
        try {
            JsonNode tree = jsonParser.readValueAsTree();
            // A missing id, a JSON null id and an empty id string all fail the isEmpty check below
            // and end in the MappingException.
            String moduleId = (tree.hasNonNull("id")) ? tree.get("id").asText() : null;
            if (!TextUtils.isEmpty(moduleId)) {
                // Without a "list" key nothing is deleted or stored.
                if (tree.has("list")) {
                    // The delete runs before the list is converted, so the module's old events are
                    // gone even when the new list is empty.
                    if (clearExisting) session.getExternalEventDao().queryBuilder()

                            .where(ExternalEventDao.Properties.ModuleId.eq(moduleId))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    List<ExternalEvent> externalEvents = JsonUtils.getMapper().convertValue(tree.get("list"),
                            new TypeReference<List<ExternalEvent>>() {
                            });
                    // A JSON null "list" converts to null, so nothing is inserted.
                    if (externalEvents != null) {
                        for (ExternalEvent externalEvent : externalEvents) {
                            // The enclosing object's id overwrites any module id each event
                            // carried.
                            externalEvent.setModuleId(moduleId);
                        }
                        // When clearing, insertOrReplace lets an event whose key already exists
                        // overwrite that row.
                        if (clearExisting) session.getExternalEventDao().insertOrReplaceInTx(externalEvents);
                        else session.getExternalEventDao().insertInTx(externalEvents);
                    }
                }
            } else {
                throw new MappingException("No ID in eventsLauncher");
            }
        } catch (IOException e) {
            // Read failures are wrapped so callers only handle MappingException.
            throw new MappingException("Impossible to parse ExternalEvent", e);
        }
        return null;
    }

}
