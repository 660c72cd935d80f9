/*
 * Reads one Badge object from the parser, tags it with the event id, empties the badge table and
 * writes the badge, replacing by key when overwrite is set and plainly inserting otherwise.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Badge;

import java.io.IOException;

public class BadgeMapper extends BaseMapper {

    private BadgeDao badgeDao;

    public BadgeMapper(ObjectMapper om, long eventId, DaoSession daoSession, boolean overwrite, long totalSize) {

        super(om, eventId, daoSession, overwrite, totalSize, null);

    }

    public void parse(JsonParser jp) throws IOException {

        badgeDao = daoSession.getBadgeDao();
        Badge badge = mapper.readValue(jp, Badge.class);
        badge.setEvt_id(eventId);
        // No where clause, so every badge row is removed, whatever its event.
        badgeDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        if (overwrite) {
            badgeDao.insertOrReplaceInTx(badge);
        } else {
            badgeDao.insertInTx(badge);
        }
    }
}
