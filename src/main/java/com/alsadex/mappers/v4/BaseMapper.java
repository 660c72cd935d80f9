package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.io.CountingInputSource;
import com.alsadex.mappers.exception.MappingException;
import com.alsadex.util2.JsonUtils;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the v4 mappers, which read their part of the document from a parser shared with the
 * enclosing mapper and write it through the session. pos is the total size of the document, used
 * for the progress posted after each parsed object; the flag asks for the stored data to be
 * replaced (insertOrReplace, clearing first) instead of plain inserts.
 */
public abstract class BaseMapper {

    protected final long eventId;
    protected final DaoSession session;
    protected final long pos;
    protected final boolean clear;
    protected final boolean isImport;
    protected final boolean clearExisting;
    protected final ObjectMapper objectMapper;
    protected String fieldname;
    protected String currentName;
    private final IdFlagCount progress;
    private int lastPercent;

    public BaseMapper(long eventId, DaoSession session, long pos, boolean clear) {
        this.eventId = eventId;
        this.session = session;
        this.pos = pos;
        this.clear = clear;
        this.isImport = clear;
        this.clearExisting = clear;
        this.objectMapper = JsonUtils.getMapper();
        this.progress = new IdFlagCount(eventId, pos > 0, 0);
    }

    /**
     * Parses a whole document: the parser is set on its first token, then handed to parse. The
     * stream is closed afterwards.
     */
    public Object map(InputStream stream) throws MappingException {
        JsonParser parser = null;
        try {
            parser = objectMapper.getFactory().createParser(new CountingInputSource(stream));
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new MappingException("The document is not a JSON object");
            }
            return parse(parser);
        } catch (IOException e) {
            throw new MappingException(e);
        } finally {
            try {
                if (parser != null) {
                    parser.close();
                }
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads one value, the parser standing on its first token, up to its last token.
     */
    public abstract Object parse(JsonParser parser) throws MappingException;

    /**
     * Posts the progress on the bus when its whole percent changed.
     */
    protected void onObjectParsed(JsonParser parser) {
        if (pos > 0 && parser.getInputSource() instanceof CountingInputSource) {
            int percent = (int) Math.min(100, ((CountingInputSource) parser.getInputSource()).getCount() * 100 / pos);
            if (percent != lastPercent) {
                lastPercent = percent;
                progress.setCount(percent);
                EventBus.getDefault().post(progress);
            }
        }
    }
}
