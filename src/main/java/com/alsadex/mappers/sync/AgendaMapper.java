/*
 * Reads agenda sync JSON with a streaming Jackson parser and writes it into the local database
 * through the session's agenda DAOs. parse walks to the params object, where parseParams builds
 * the single agenda row and passes the form array to parseForms. parseResult handles a separate
 * response, whose result array parseGroups reads into groups and their events. The constructor
 * does not set the DAO fields: parseParams needs parse to have set agendaDao and formDao first,
 * and parseGroups needs parseResult to have set groupDao and eventDao. The overwrite flag chooses
 * insertOrReplace over insert for every row written.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.errors.ServiceException;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import java.io.IOException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AgendaMapper extends BaseMapper {

    /**
     * None of these four handles is set by the constructor. parse assigns agendaDao and formDao.
     * eventDao and groupDao are assigned by parseResult, or by parseParams when a reset is
     * requested.
     */
    private MyAgendaDao agendaDao;
    private MyAgendaFormDao formDao;
    private MyAgendaEventDao eventDao;
    private MyAgendaGroupDao groupDao;

    public AgendaMapper(ObjectMapper om, long id, DaoSession session, boolean ow, long currentLevel, TimeZone timeZone) {
        super(om, id, session, ow, currentLevel, timeZone);
    }

    public void parse(JsonParser parser) throws IOException {
        agendaDao = daoSession.getMyAgendaDao();
        formDao = daoSession.getMyAgendaFormDao();

        // Loops until the closing brace of the enclosing object, and acts only on the params
        // field.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("params")) {
                parser.nextToken();
                parseParams(parser);
            }
        }
    }

    public void parseParams(JsonParser parser) throws IOException {
        MyAgenda agenda = new MyAgenda();
        // The id is fixed at 1 and the table is cleared just before the insert, so the agenda
        // table holds only this one row. Forms point to it through getId.
        agenda.setId(1L);
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("driver")) {
                parser.nextToken();
                agenda.setDriver(parser.getText());
            } else if (parser.getCurrentName().equals("help")) {
                parser.nextToken();
                agenda.setHelp(parser.getText());
            } else if (parser.getCurrentName().equals("raz")) {
                // nextBooleanValue advances to the value and returns a Boolean, or null when the
                // value is not true or false. The reset check below treats null as no reset.
                agenda.setRaz(parser.nextBooleanValue());
            } else if (parser.getCurrentName().equals("form")) {
                parser.nextToken();
                // Forms are written as soon as the form array is read, before the agenda row
                // itself is inserted.
                parseForms(agenda, parser);
            }
        }
        //on ajoute l'agenda
        agendaDao.deleteAll();
        // After deleteAll the table is empty, so insert and insertOrReplace both add the single
        // row; overwrite only picks which DAO call is used.
        if (overwrite) {
            agendaDao.insertOrReplace(agenda);
        } else {
            agendaDao.insert(agenda);
        }

        //on gere les raz
        if (agenda.getRaz() != null && agenda.getRaz()) {
            // A true raz empties the event and group tables. A null or false raz leaves them as
            // they are.
            eventDao = daoSession.getMyAgendaEventDao();
            groupDao = daoSession.getMyAgendaGroupDao();
            eventDao.deleteAll();
            groupDao.deleteAll();
        }
    }

    /**
     * Parse les formulaires liés à l'agenda
     *
     * @param agenda
     * @param parser
     */
    private void parseForms(MyAgenda agenda, JsonParser parser) throws IOException {
        // All existing forms are deleted first, so after the call the table holds only the forms
        // from this array, each tied to the agenda's id.
        formDao.deleteAll();
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            MyAgendaForm form = new MyAgendaForm();
            form.setMyagendaId(agenda.getId());
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName().equals("type")) {
                    parser.nextToken();
                    form.setType(parser.getText());
                } else if (parser.getCurrentName().equals("name")) {
                    parser.nextToken();
                    form.setName(parser.getText());
                } else if (parser.getCurrentName().equals("fieldId")) {
                    parser.nextToken();
                    form.setFieldId(parser.getText());
                } else if (parser.getCurrentName().equals("secure")) {
                    form.setSecure(parser.nextBooleanValue());
                }
            }
            if (overwrite) {
                formDao.insertOrReplace(form);
            } else {
                formDao.insert(form);
            }
        }
    }

    /**
     * Parse les {@link MyAgendaGroup}. A appeler une fois le JsonParser à l'intérieur d'un node "result".
     *
     * @param parser
     * @throws ParseException
     */

    private void parseGroups(JsonParser parser) throws ParseException, IOException {
        // Both tables are emptied before reading, so a result replaces all groups and events
        // instead of merging with them. groupDao and eventDao must already be set, which
        // parseResult does.
        groupDao.deleteAll();
        eventDao.deleteAll();

        parser.nextToken(); //for '['
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            MyAgendaGroup group = new MyAgendaGroup();

            // A fresh formatter for each group parses year-month-dayThour:minute:second strings in
            // the mapper's time zone. When no time zone was given it falls back to the
            // application's event time zone. A value in another form throws ParseException out of
            // the parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(timeZone != null ? timeZone : Application.getInstance().getEventTimeZone());
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName().equals("name")) {
                    parser.nextToken();
                    group.setName(parser.getText());
                } else if (parser.getCurrentName().equals("id")) {
                    // nextLongValue(-1) stores -1 when the id value is not an integer.
                    group.setId(parser.nextLongValue(-1));
                } else if (parser.getCurrentName().equals("events")) {
                    parser.nextToken(); //for '['
                    while (parser.nextToken() != JsonToken.END_ARRAY) {
                        // readTree consumes one whole event object. Jackson maps its fields onto
                        // MyAgendaEvent, and the two date strings are then parsed here with the
                        // group's time zone.
                        JsonNode node = mapper.readTree(parser);
                        MyAgendaEvent event = mapper.treeToValue(node, MyAgendaEvent.class);
                        // Events take whatever group id has been set so far, so an id field that
                        // comes after events in the group object does not reach them.
                        event.setNameId(group.getId());
                        if (node.has("startDate")) {
                            event.setStartDate(sdf.parse(node.get("startDate").textValue()));
                        }
                        if (node.has("endDate")) {
                            event.setEndDate(sdf.parse(node.get("endDate").textValue()));
                        }
                        if (event != null) {
                            if (overwrite) {
                                eventDao.insertOrReplace(event);
                            } else {
                                eventDao.insert(event);
                            }

                        }
                    }
                }
            }

            // The group row is written after all of its events.
            if (overwrite) {
                groupDao.insertOrReplace(group);
            } else {
                groupDao.insert(group);
            }
        }
    }

    /**
     * Parse le champs result d'une reponse pourrapport à l'agenda
     *
     * @param parser
     * @throws ServiceException
     * @throws ParseException
     */
    public void parseResult(JsonParser parser) throws ServiceException, ParseException, IOException {
        eventDao = daoSession.getMyAgendaEventDao();
        groupDao = daoSession.getMyAgendaGroupDao();
        // Steps onto the response's opening brace so the loop below reads its fields.
        parser.nextToken(); //for {

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("result")) {
                // parseGroups expects the current token to be the result field name; it steps onto
                // the array itself.
                parseGroups(parser);
            } else if (parser.getCurrentName().equals("error")) {
                parser.nextToken();
                // An error field stops parsing and uses its text as the message. Groups already
                // read from an earlier result field stay written.
                throw new ServiceException(null, parser.getText(), null, 1);

            }
        }
    }
}
