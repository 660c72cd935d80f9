/*
 * Runs inside a transaction opened by AdvertMapper. It first removes every AdvertCfg row for the
 * mapper's event, then reads config objects one by one until the array closes, tags each with the
 * event id and inserts or replaces it. Any exception is logged and goes no further than this
 * method.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.dao.AdvertCfgDao;
import com.alsadex.models.AdvertCfg;

import de.greenrobot.dao.query.QueryBuilder;
import com.alsadex.logging.core.Logger;

class AdvertCfgInsertTask implements Runnable {
    final AdvertMapper owner;
    final JsonParser jp;

    AdvertCfgInsertTask(AdvertMapper owner, JsonParser jp) {
        this.owner = owner;
        this.jp = jp;
    }

    @Override
    public void run() {

        try {
            QueryBuilder<AdvertCfg> qb = owner.advertCfgDao.queryBuilder();
            // Deleting first means the incoming array becomes the event's whole config set.
            qb.where(AdvertCfgDao.Properties.Evt_id.eq(owner.eventId)).buildDelete().executeDeleteWithoutDetachingEntities();

            while (jp.nextToken() != JsonToken.END_ARRAY) {
                AdvertCfg item = owner.mapper.readValue(jp, AdvertCfg.class);
                item.setEvt_id(owner.eventId);
                if (item != null) {
                    owner.advertCfgDao.insertOrReplaceInTx(item);
                }
            }
        } catch (Exception e) {
            Logger.error(e, "Error while inserting advert config in database");
        }
    }
}
