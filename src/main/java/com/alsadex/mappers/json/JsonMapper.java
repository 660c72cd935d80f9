/*
 * Turns JSON streams from the server into stored event data and small result objects, using
 * Jackson's streaming parser and tree model. parse picks a branch by the MapperType given at
 * construction. The EVENT branch walks the top-level object and hands the shared parser,
 * ObjectMapper, DAO session, clean flag and lastUpdate to one sync mapper per known section, and
 * each of these reads that section's value. The integer "version" field becomes the return code,
 * and a code of zero makes the event's tables be recreated. parseEventList, parseUpdate and
 * parseResult are separate entry points, and each rebuilds the Jackson objects through initJson
 * before reading.
 */
package com.alsadex.mappers.json;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.sync.AdvertMapper;
import com.alsadex.mappers.sync.AgendaMapper;
import com.alsadex.mappers.sync.DesignMapper;
import com.alsadex.mappers.sync.DownloadMapper;
import com.alsadex.mappers.sync.EventParser;
import com.alsadex.mappers.sync.ExhibitorParser;
import com.alsadex.mappers.sync.HomeMapper;
import com.alsadex.mappers.sync.InfoParser;
import com.alsadex.mappers.sync.LnsModuleImporter;
import com.alsadex.mappers.sync.MapSyncMapper;
import com.alsadex.mappers.sync.MediaSyncMapper;
import com.alsadex.mappers.sync.NetworkMapper;
import com.alsadex.mappers.sync.ProductMapper;
import com.alsadex.mappers.sync.ScheduleSyncMapper;
import com.alsadex.mappers.sync.SettingsImporter;
import com.alsadex.mappers.sync.SpeakerSyncMapper;
import com.alsadex.mappers.sync.VisitSyncMapper;
import com.alsadex.mappers.sync.BadgeMapper;
import com.alsadex.models.InfoEvent;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.util2.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import com.alsadex.logging.core.Logger;
import lombok.SneakyThrows;

public class JsonMapper extends BaseMapper {

    /**
     * Recreated by initJson on every entry point, so no call reuses a factory from an earlier one.
     */
    private JsonFactory jsonFactory = null;
    /**
     * The current parser, replaced on each call. Its position is shared with every sub-mapper that
     * receives it, so a sub-mapper that reads too much or too little shifts where the loop reads
     * the next field name.
     */
    JsonParser jsonParser = null;
    ObjectMapper objectMapper = null;

    private boolean demo = false;
    /**
     * The session every sub-mapper writes through. It is set in parse, and for EVENT it is swapped
     * for an update session when clean is true.
     */
    DaoSession daoSession = null;
    /**
     * Kept as a field rather than a local because the anonymous Runnable in parseEventData assigns
     * it and parse returns it afterwards.
     */
    int resultCode = 0;
    /**
     * Copied from the parse argument so every sub-mapper built during one call gets the same
     * value.
     */
    long lastUpdate;

    public JsonMapper(MapperType type, long totalSize) {
        super(type, totalSize);
    }

    /**
     * Unknown JSON properties are ignored when binding to classes, so extra server fields do not
     * make readValue fail.
     */
    private void initJson() {
        objectMapper = new ObjectMapper();
        jsonFactory = new JsonFactory();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    @SneakyThrows
    public int parse(final InputStream stream, final long eventId, final boolean clean, final long lastUpdate) {

        daoSession = Application.getInstance().getSession(eventId);
        // lastUpdate is used as the progress total here, so progress events are posted only when
        // it is positive. Through parseStream, which passes -1, reportProgress posts nothing.
        startProgress(eventId, lastUpdate);
        this.initJson();
        // Cleared so a code left by an earlier call on this instance is never returned.
        this.resultCode = 0;

        try {
            this.lastUpdate = lastUpdate;
            jsonParser = this.jsonFactory.createJsonParser(stream);
            // These two features make the parser accept raw control characters inside strings and
            // a backslash before any character, instead of failing on them.
            jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            jsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
            if (this.type == MapperType.EVENT) {
                // A clean import writes through a fresh session from newUpdateSession. Otherwise
                // the session fetched at the start of parse is kept.
                this.daoSession = !clean ? Application.getInstance().getSession(eventId) : Application.getInstance().newUpdateSession(eventId);
                parseEventData(eventId, clean);
            } else if (this.type == MapperType.ADVERTS) {
                parseAdverts(eventId, clean);
            } else if (this.type == MapperType.MYAGENDA_EVENTS) {
                parseMyAgenda(eventId, clean);
            } else if (type == MapperType.NETWORKING_ITEMSCOUNT) {
                parseNetworkingCount(eventId, clean);
            } else if (type == MapperType.VISIT_CONNECTED) {
                parseVisitConnected(eventId, clean);
            }
        } catch (final MapperException e) {
            this.resultCode = 0;
            throw new MappingException(e.getMessage(), e);
        } catch (final JsonProcessingException e) {
            this.resultCode = 0;
            throw new MappingException(e.getMessage(), e);
        } catch (final IOException e) {
        	this.resultCode = 0;
            throw new MappingException(e.getMessage(), e);
        } catch (final SQLiteConstraintException e) {
            this.resultCode = 0;
            throw new MappingException(e.getMessage(), e);
        } catch(final ServiceException e) {
        	// Passed through unchanged, so callers can tell service errors apart from mapping
        	// errors.
        	throw e;
        } catch(final Exception e) { // On cast ici les exception imprévues.
        	this.resultCode = 0;
        	throw new MappingException(e.getMessage(), e);
        }

        return this.resultCode;

    }

    /**
     * Runs the whole event import inside daoSession.runInTx. Any exception inside the Runnable is
     * logged and turned into resultCode 0 rather than thrown, so parse never sees it. If
     * resultCode is 0 after the transaction, EventDataInitializer recreates the event's tables.
     * That happens after an error and also when "version" is missing or zero.
     */
    private void parseEventData(final long eventId, final boolean clean) {
        daoSession.runInTx(new Runnable() {

            @Override
            public void run() {

                try {
                    resultCode = 0;
                    // Filled from the "data" section and passed to the scheduler and myagenda
                    // mappers. Those sections get a timezone only if "data" comes before them in
                    // the stream; otherwise they get null.
                    TimeZone eventTimeZone = null;

                    // Initialize parsing
                    jsonParser.nextToken(); // go past the first {
                    JsonToken topToken;
                    // Each pass is meant to land on a top-level field name. A null token means the
                    // stream ended before the closing brace.
                    while ((topToken = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
                        if (topToken == null) {
                            throw new IOException("Unexpected end of event data");
                        }
                        // Only three top-level names are acted on: "event", "lnsmodules" and
                        // "version".
                        if ("event".equals(jsonParser.getCurrentName())) {
                            // Parsing the root
                            JsonToken eventToken;
                            while ((eventToken = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
                                // The interrupt flag is checked on every token so a cancelled
                                // thread stops the import. The IOException raised here ends in
                                // resultCode 0 and a table rebuild.
                                if (eventToken == null || Thread.currentThread().isInterrupted()) {
                                    throw new IOException("Event data import did not complete");
                                }

                                final String fieldname = jsonParser.getCurrentName();

                                // Tokens that carry no current name are passed over.
                                if (fieldname != null) {
                                    // Each branch first moves from the field name onto its value
                                    // and then lets a sub-mapper or readTree read that value. The
                                    // loop's next nextToken call expects to reach the following
                                    // field name.
                                    if ("ressources".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        DownloadMapper downloadMapper = new DownloadMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        // Of all the sections, only the resource download mapper
                                        // gets the callback set through setCallback.
                                        downloadMapper.setListener(callback);
                                        downloadMapper.parse(jsonParser);
                                    } else if ("version".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        // Example: "version": 3 makes parse return 3. A later
                                        // version field overwrites an earlier one.
                                        resultCode = jsonParser.getIntValue();
                                        Logger.debug("Parsing versionv3=%d", resultCode);
                                    } else if ("data".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("Parsing v3 Data");
                                        EventParser eventMapper = new EventParser(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        InfoEvent event = eventMapper.parse(jsonParser);

                                        // save timezone that will be used later by the scheduler and agenda mappers
                                        eventTimeZone = TimeZone.getTimeZone(event.getTimezone());

                                        reportProgress(jsonParser);
                                        Logger.debug("Data V3 parsing finished");
                                    } else if ("designMenu".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("parsing v3 designMenu");
                                        DesignMapper designMapper = new DesignMapper(objectMapper, eventId, daoSession, 0, 0, clean, lastUpdate);
                                        designMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("designMenu v3 parsing finished");
                                    } else if ("designModule".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("parsing designModule v3");
                                        // The two design sections differ only in the fifth
                                        // constructor argument: 0 for designMenu and 1 here.
                                        DesignMapper designMapper = new DesignMapper(objectMapper, eventId, daoSession, 0, 1, clean, lastUpdate);
                                        designMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("designModule v3 parsing finished");
                                    } else if ("menu".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("menu v3 parsing began");
                                        HomeMapper menuMapper = new HomeMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        menuMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("menu v3 parsing finished");
                                    } else if ("badge".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("badge v3 parsing began");
                                        BadgeMapper badgeMapper = new BadgeMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        badgeMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("badge v3 parsing finished");
                                    } else if ("info".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("info v3 parsing began");
                                        InfoParser infoMapper = new InfoParser(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        infoMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("info v3 parsing finished");
                                    } else if ("exhibitor".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("exhibitor v3 parsing began");
                                        ExhibitorParser exhibitorMapper = new ExhibitorParser(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        exhibitorMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("exhibitor v3 parsing finished");
                                    } else if ("weblink".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("weblink v3 parsing began");
                                        // readTree takes in the whole value as a tree, so no
                                        // sub-mapper is needed. Without a "link" member nothing is
                                        // stored, and unlike most sections no progress is
                                        // reported.
                                        JsonNode weblinkNode = objectMapper.readTree(jsonParser);
                                        // Parse the node
                                        SharedPreferences prefs = Application.getInstance().getPrefs();
                                        if (weblinkNode.has("link")) {
                                            // Save the link for this event
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // Stored per event: for eventId 42 the key is
                                            // "weblink_42".
                                            editor.putString("weblink_" + eventId, weblinkNode.get("link").textValue());
                                            // commit writes synchronously and returns a success
                                            // flag, which is ignored here.
                                            editor.commit();
                                        }

                                        Logger.debug("weblink v3 parsing finished");
                                    }
                                    else if ("wwwlink".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("wwwlink v3 parsing began");
                                        JsonNode weblinkNode = objectMapper.readTree(jsonParser);
                                        // Parse the node
                                        SharedPreferences prefs = Application.getInstance().getPrefs();
                                        if (weblinkNode.has("link")) {
                                            // Save the link for this event
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // Same handling as weblink under a different prefix:
                                            // eventId 42 gives "wwwlink_42".
                                            editor.putString("wwwlink_" + eventId, weblinkNode.get("link").textValue());
                                            editor.commit();
                                        }

                                        Logger.debug("wwwlink v3 parsing finished");
                                    }
                                    else if ("product".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("product v3 parsing began");
                                        ProductMapper productMapper = new ProductMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        productMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("product v3 parsing finished");
                                    } else if ("speaker".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("speaker v3 parsing beginning");
                                        SpeakerSyncMapper speakerMapper = new SpeakerSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        speakerMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("speaker v3 parsing finished");
                                    } else if ("scheduler".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("scheduler v3 parsing beginning");
                                        // Receives the timezone taken from "data", or null if that
                                        // section has not been read yet.
                                        ScheduleSyncMapper scheduleMapper = new ScheduleSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate, eventTimeZone);
                                        scheduleMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("schedule v3 parsing finished");
                                    } else if ("visit".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("visit v3 parsing beginning");
                                        VisitSyncMapper visitSyncMapper = new VisitSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        visitSyncMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("visit v3 parsing finished");
                                    } else if ("media".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("media v3 parsing beginning");
                                        MediaSyncMapper mediaMapper = new MediaSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        mediaMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("media v3 parsing finished");
                                    } else if ("map".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("map v3 parsing beginning");
                                        MapSyncMapper mapMapper = new MapSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        mapMapper.parseMapData(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("map v3 parsing finished");
                                    } else if ("live".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("live v3 parsing beginning");
                                        SettingsImporter settingsImporter = new SettingsImporter(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        settingsImporter.readSettings(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("live v3 parsing finished");
                                    } else if ("networking".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("networking v3 parsing beginning");
                                        NetworkMapper networkingMapper = new NetworkMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        networkingMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("networking v3 parsing finished");
                                    } else if ("myagenda".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        Logger.debug("myagenda v3 parsing beginning");
                                        // Like the scheduler, this mapper depends on "data" having
                                        // come earlier for its timezone.
                                        AgendaMapper mapperMapper = new AgendaMapper(objectMapper, eventId, daoSession, clean, lastUpdate, eventTimeZone);
                                        mapperMapper.parse(jsonParser);
                                        reportProgress(jsonParser);
                                        Logger.debug("myagenda v3 parsing finished");
                                    } else if ("screensaver".equals(fieldname)) {
                                        // skip the screensaver content
                                        jsonParser.nextToken();
                                        // skipChildren moves past the matching end token of the
                                        // object or array, so its contents are ignored without
                                        // being read into memory.
                                        jsonParser.skipChildren();
                                    } else if ("lnsmodules".equals(fieldname)) {
                                        jsonParser.nextToken();
                                        LnsModuleImporter importer = new LnsModuleImporter(objectMapper, eventId, daoSession, clean, lastUpdate);
                                        // Inside "event", lnsmodules is an array. importModules is
                                        // called once for each element, with progress after each,
                                        // and the loop stops at the array's closing token.
                                        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                            importer.importModules(jsonParser);
                                            reportProgress(jsonParser);
                                        }
                                    }

                                }

                            }

                        } else if ("lnsmodules".equals(jsonParser.getCurrentName())) {
                            // At top level, the lnsmodules value goes to a single importModules
                            // call, unlike the per-element loop inside "event".
                            jsonParser.nextToken();
                            LnsModuleImporter importer = new LnsModuleImporter(objectMapper, eventId, daoSession, clean, lastUpdate);
                            importer.importModules(jsonParser);
                            reportProgress(jsonParser);

                        } else if ("version".equals(jsonParser.getCurrentName())) {
                            jsonParser.nextToken();
                            // A top-level version sets the return code in the same way as the one
                            // inside "event".
                            resultCode = jsonParser.getIntValue();
                        }

                    }

                } catch(Exception e) {
                    // Catching everything here keeps the exception from leaving runInTx. The only
                    // trace of the failure is the log and the zero code.
                    Logger.error(e, "Error while parsing v3 JSON");
                    resultCode = 0;
                }

            }

        });

        if (resultCode == 0) {
            // Runs outside the transaction, after it has finished.
            EventDataInitializer.getInstance().recreateTables(eventId);
        }
    }

    /**
     * Runs without a transaction and without moving the parser first, so AdvertMapper starts on
     * the stream's first token. No progress is reported.
     */
    private void parseAdverts(final long eventId, final boolean clean) throws IOException {
        Logger.debug("adverts v3 parsing beginning");
        AdvertMapper mapper = new AdvertMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
        mapper.parse(jsonParser);
        Logger.debug("adverts v3 parsing finished");
    }

    @SneakyThrows
    private void parseNetworkingCount(final long eventId, final boolean clean) {
        NetworkMapper mapper = new NetworkMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
        try {
            mapper.parseCounters(jsonParser);
        } catch (IOException e) {
            throw new MappingException(e.getMessage(), e);
        }
    }

    /**
     * Same pattern as the networking counters, reading through parseEncounter on an unread parser.
     */
    @SneakyThrows
    private void parseVisitConnected(final long eventId, final boolean clean) {
        VisitSyncMapper mapper = new VisitSyncMapper(objectMapper, eventId, daoSession, clean, lastUpdate);
        try {
            mapper.parseEncounter(jsonParser);
        } catch (IOException e) {
            throw new MappingException(e.getMessage(), e);
        }
    }

    /**
     * A null timezone is passed because no event data is parsed on this path. The System.gc call
     * in finally runs after both success and failure.
     */
    private void parseMyAgenda(final long eventId, final boolean clean) throws ServiceException, MappingException {
        Logger.debug("myAgendaEvents v3 parsing beginning");
        try {
            AgendaMapper mapper = new AgendaMapper(objectMapper, eventId, daoSession, clean, lastUpdate, null);
            mapper.parseResult(jsonParser);
        } catch (final IOException e) {
            throw new MappingException(e.getMessage(), e);
        } catch (ParseException e) {
            throw new MappingException(e.getMessage(), e);
        } finally {
        	System.gc();
        }
    }

    /**
     * Reads the entire input into a tree before mapping. The list is empty unless this mapper's
     * type is LIST_EVENTS and the root has "events". Each element becomes an InfoEvent through
     * parseEvent with event id 0, clean false, lastUpdate 0 and whatever session the field holds.
     * Jackson and IO errors are wrapped in MappingException with a fixed message.
     */
    public List<InfoEvent> parseEventList(final InputStream input) throws MappingException {
        initJson();
        List<InfoEvent> events = new ArrayList<InfoEvent>();
        try {
            this.jsonParser = this.jsonFactory.createJsonParser(input);
            JsonNode root = objectMapper.readTree(jsonParser);
            if (type == MapperType.LIST_EVENTS && root.has("events")) {
                Iterator<JsonNode> eventsNodes = root.get("events").elements();
                EventParser mapper = new EventParser(objectMapper, 0L, daoSession, false, 0L);
                while (eventsNodes.hasNext()) {
                    InfoEvent event = (InfoEvent) mapper.parseEvent(eventsNodes.next());
                    if (demo) {
                        event.setDemo(demo);
                    }
                    events.add(event);
                }
            }
            return events;
        } catch(final MapperException e) {
            throw new MappingException("JsonMapperException", e);
        } catch (final JsonProcessingException e) {
            throw new MappingException("JsonMapperException", e);
        } catch (final IOException e) {
            throw new MappingException("JsonMapperException", e);
        }
    }

    /**
     * Binds the whole stream to UpdateMessage, ignoring unknown properties. The two Jackson
     * catches come before IOException because both exception types extend it and would otherwise
     * never be reached.
     */
    public UpdateMessage parseUpdate(InputStream input, long eventId) throws MapperException {
        initJson();
        try {
            return objectMapper.readValue(input, UpdateMessage.class);
        } catch (final JsonParseException e) {
            throw new MapperException("JsonParseException", e);
        } catch (final JsonMappingException e) {
            throw new MapperException("JsonMappingException", e);
        } catch (final IOException e) {
            throw new MapperException("IOException", e);
        }
    }

    /**
     * Scans tokens until the first END_OBJECT. "error" sets TYPE_ERROR with its text and stops at
     * once. "success" sets TYPE_SUCCESS and keeps scanning, so a later "error" replaces it. With
     * neither key, the message keeps its default fields. On any IOException, including a stream
     * that ends early, null is returned.
     */
    public ResultMessage parseResult(InputStream input) {
        initJson();
        try {
            jsonParser = jsonFactory.createJsonParser(input);
            ResultMessage message = new ResultMessage();
            JsonToken token;
            // The first pass sees START_OBJECT, which has no name and matches neither key.
            while ((token = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
                if (token == null) {
                    throw new IOException("Unexpected end of result");
                }
                String nodeName = jsonParser.getCurrentName();
                if ("error".equals(nodeName)) {
                    jsonParser.nextToken();
                    message.setResultType(ResultType.TYPE_ERROR);
                    message.setMessage(jsonParser.getText());
                    break;
                } else if ("success".equals(nodeName)) {
                    jsonParser.nextToken();
                    message.setResultType(ResultType.TYPE_SUCCESS);
                    message.setMessage(jsonParser.getText());
                }
            }
            return message;
        } catch (IOException e) {
            // The rest of the input is read off before logging, and its content is discarded.
            StreamUtils.readStreamToString(input);
            Logger.error(e, "Error while parsing result");
            return null;
        }
    }

}
