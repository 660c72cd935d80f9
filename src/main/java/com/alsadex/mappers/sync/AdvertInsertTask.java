/*
 * Runs inside a transaction opened by AdvertMapper, reading Advert objects until the array closes,
 * stamping each with the event id and inserting or replacing it. Nothing is deleted first.
 * Exceptions are logged and end the loop.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.models.Advert;

import com.alsadex.logging.core.Logger;

class AdvertInsertTask implements Runnable {
    final AdvertMapper owner;
    final JsonParser jp;

    AdvertInsertTask(AdvertMapper owner, JsonParser jp) {
        this.owner = owner;
        this.jp = jp;
    }

    @Override
    public void run() {

        try {
            // The parser must already sit on the array's opening token.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                Advert item = owner.mapper.readValue(jp, Advert.class);
                item.setEvt_id(owner.eventId);
                if (item != null) {
                    owner.advertDao.insertOrReplaceInTx(item);
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error while inserting adverts in database");
        }
    }
}
