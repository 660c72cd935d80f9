/*
 * Holds what the sync mappers share: the Jackson mapper, DAO session, event id, overwrite flag,
 * timezone and progress state. reportProgress turns the parser's byte position into a whole
 * percent of totalSize and posts an IdFlagCount on the default EventBus only when that percent
 * changes. Without a positive totalSize no progress is posted.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.io.CountingInputSource;
import de.greenrobot.event.EventBus;

import java.util.TimeZone;

public abstract class BaseMapper {

    protected ObjectMapper mapper;
    protected DaoSession daoSession;
    protected boolean overwrite;
    protected TimeZone timeZone;

    protected long eventId;
    private long lastPercent;
    private long totalSize;
    private IdFlagCount progressEvent;

    public BaseMapper(ObjectMapper mapper, long eventId, DaoSession daoSession, boolean overwrite, long totalSize, TimeZone timeZone) {

        this.mapper = mapper;
        this.eventId = eventId;
        this.daoSession = daoSession;
        this.overwrite = overwrite;
        this.totalSize = totalSize;
        lastPercent = 0;
        // The flag records whether a size was known; the count starts at zero.
        progressEvent = new IdFlagCount(eventId, totalSize > 0, 0);
        this.timeZone = timeZone;
    }

    protected void reportProgress(JsonParser jp) {
        // check if the size has been provided in advance
        if (totalSize > 0) {
            Object inputSource = jp.getInputSource();
            long currentOffset;
            if (inputSource instanceof CountingInputSource) {
                // A counting source gives bytes read from the stream; otherwise the parser's own
                // byte offset is used.
                currentOffset = ((CountingInputSource) inputSource).getCount();
            } else {
                JsonLocation currentLocation = jp.getCurrentLocation();
                currentOffset = currentLocation.getByteOffset();
            }

            // Truncates, e.g. 2,500 of 10,000 bytes gives 25.0 and then 25; 2,599 also gives 25,
            // so no new post.
            long currentPercent = (long) (((float) currentOffset / (float) totalSize) * 100);
            if (currentPercent != lastPercent) {
                lastPercent = currentPercent;
                // The same event object is updated and posted again each time.
                progressEvent.setCount((int) currentPercent);
                EventBus.getDefault().post(progressEvent);
            }
        }
    }

}
