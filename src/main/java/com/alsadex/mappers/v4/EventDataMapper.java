/*
 * Maps the event document inside one session transaction, so the rows written by ModulesMapper
 * commit or roll back together. Top-level fields are read until the closing brace: version is
 * remembered, modules is parsed on the same parser, anything else is skipped. The version is
 * stored through Application only after the transaction returns.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.mappers.externalevent.ModulesMapper;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Maps the v4 event document, {"version":N,"modules":{...}}, into the session in one transaction.
 * The modules go to ModulesMapper; the version is stored as the event's v4 version once all of
 * them are written.
 */
public class EventDataMapper extends BaseMapper {

    /**
     * Argument order differs from BaseMapper: size becomes pos and isUpdate becomes the clear
     * flag.
     */
    public EventDataMapper(long size, DaoSession session, long eventId, boolean isUpdate) {
        super(eventId, session, size, isUpdate);
    }

    @Override
    public Object parse(final JsonParser parser) throws MappingException {
        Integer version;
        try {
            version = session.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int version = 0;
                    while (parser.nextToken() != JsonToken.END_OBJECT) {
                        currentName = parser.getCurrentName();
                        // Moves onto the field's value, where getIntValue, ModulesMapper and
                        // skipChildren expect the parser.
                        parser.nextToken();
                        if ("version".equals(currentName)) {
                            version = parser.getIntValue();
                        } else if ("modules".equals(currentName)) {
                            new ModulesMapper(eventId, session, pos, clear).parse(parser);
                            onObjectParsed(parser);
                        } else {
                            // Skips a whole object or array; for a scalar it does nothing and the
                            // next nextToken moves past it.
                            parser.skipChildren();
                        }
                    }
                    return version;
                }
            });
        } catch (MappingException e) {
            // Passed on unwrapped; any other failure inside the transaction is wrapped in a
            // MappingException.
            throw e;
        } catch (Exception e) {
            throw new MappingException(e);
        }
        // A document without a positive version leaves the stored version untouched.
        if (version > 0) {
            Application.getInstance().setVersionV4(eventId, version);
        }
        return version;
    }
}
