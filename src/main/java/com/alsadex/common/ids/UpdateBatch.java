/*
 * Groups an UpdateMessage array with a long timestamp; the array reference is stored exactly as
 * passed.
 */
package com.alsadex.common.ids;

import com.alsadex.entities.UpdateMessage;

public class UpdateBatch {

    public long timestamp;
    public UpdateMessage[] messages;

    public UpdateBatch(long timestamp, UpdateMessage[] messages) {
        this.timestamp = timestamp;
        this.messages = messages;
    }
}
