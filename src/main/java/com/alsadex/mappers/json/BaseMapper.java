/*
 * Abstract base for mappers that read a server stream and report how far they have got. It holds
 * the mapper type, the expected total size and one reusable progress event. reportProgress turns
 * the parser's current offset into a whole percentage and posts the event on the default EventBus
 * only when that percentage changes. Subclasses implement parse, and parseStream calls it with -1
 * as lastUpdate.
 */
package com.alsadex.mappers.json;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.ids.IdFlagCount;
import com.alsadex.libs.io.CountingInputSource;
import com.alsadex.update.BitmapFetcher;
import de.greenrobot.event.EventBus;

import java.io.InputStream;

public abstract class BaseMapper {

    protected MapperType type;

    /**
     * The progress denominator: zero or less turns reporting off, both here and in the progress
     * event's enabled flag.
     */
    private long totalSize;
    /**
     * Kept so an event is posted only when the rounded percentage moves, not on every call.
     */
    private int lastPercent;
    /**
     * A single event object is reused: each post sends the same instance with a new count.
     */
    private IdFlagCount progress;
    protected BitmapFetcher callback;

    public BaseMapper(MapperType type, long totalSize) {
        super();
        this.type = type;
        this.totalSize = totalSize;
        this.lastPercent = 0;
        this.progress = new IdFlagCount(0L, totalSize>0, 0);
    }

    public int parseStream(final InputStream stream, final long eventId, final boolean clean) {
        // A lastUpdate of -1 is passed for callers that have no previous update time.
        return this.parse(stream, eventId, clean, -1);
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        this.progress.setEnabled(totalSize>0);
    }

    protected void startProgress(long profileId, long totalSize) {
        this.progress.setId(profileId);
        this.setTotalSize(totalSize);
    }

    public void setCallback(BitmapFetcher callback) {
        this.callback = callback;
    }

    public void reportProgress(JsonParser jp) {
        if (this.totalSize>0) {
            // Compute the current percentage (between 0 and 100)
            long current = 0;
            Object src = jp.getInputSource();
            if (src instanceof CountingInputSource) {
                current = ((CountingInputSource)src).getOffset();
            } else {
                current = jp.getCurrentLocation().getCharOffset();
            }
            // Example: offset 512 of a 2048 total gives 512/2048*100 = 25. The cap at 100 covers
            // an offset that runs past the stated total.
            long percent = Math.min(100, (long)((float)current/totalSize*100.f));

            // Send progress event
            if (percent!=lastPercent) {
                lastPercent = (int)percent;
                progress.setCount(lastPercent);
                EventBus.getDefault().post(progress);
            }
        }
    }

    /**
     * Main parse methods.Used to parse specific content.
     */
    public abstract int parse(final InputStream stream, final long eventId, final boolean clean, final long lastUpdate);

}
