/*
 * Applies one adverts sync object field by field: "delete" holds advert ids to remove, "list" and
 * "cfg" arrays stream into the database through the two insert tasks, each in its own transaction,
 * and "version" is stored on the Application for the event. parse must run before the helpers
 * because it sets the session and DAO fields they and the tasks read.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AdvertCfgDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Advert;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;

public class AdvertMapper extends BaseMapper {

    private DaoSession session;
    /**
     * Package-visible so the insert tasks can write through them.
     */
    AdvertDao advertDao;
    AdvertCfgDao advertCfgDao;


    public AdvertMapper(ObjectMapper om, long eventId, DaoSession daoSession, boolean overwrite, long totalSize) {
        super(om, eventId, daoSession, overwrite, totalSize, null);
    }

    public void parse(JsonParser jp) throws IOException {

        // Taken from the Application per event id, not from the daoSession passed to the
        // constructor.
        session = Application.getInstance().getSession(eventId);
        advertDao = session.getAdvertDao();
        advertCfgDao = session.getAdvertCfgDao();

        // Moves onto the object's opening brace so the loop's first nextToken lands on a field
        // name.
        jp.nextToken();
        parseFields(jp);

    }

    private void parseFields(JsonParser jp) throws IOException {

        // stops at the end of the object or at the first token without a field name
        while (jp.nextToken() != JsonToken.END_OBJECT && jp != null && jp.getCurrentName() != null) {

            if (jp.getCurrentName().equals("delete")) {

                // Steps from the field name onto the array's opening token, which the helper
                // expects.
                jp.nextToken();
                deleteAdverts(jp);

            } else if (jp.getCurrentName().equals("list")) {

                jp.nextToken();
                insertAdverts(jp);

            } else if (jp.getCurrentName().equals("cfg")) {

                jp.nextToken();
                insertAdvertCfgs(jp);

            } else if (jp.getCurrentName().equals("version")) {
                // Advances to the value, yielding 0 when that token is not an integer.
                int advVersion = jp.nextIntValue(0);
                Application.getInstance().setAdvVersion(eventId, advVersion);
            }
        }
    }


    private void deleteAdverts(JsonParser jp) throws IOException {

        while (jp.nextToken() != JsonToken.END_ARRAY) {

            // Each array element is read as a numeric advert id and deleted on its own.
            long id = jp.getLongValue();

            QueryBuilder<Advert> qb = advertDao.queryBuilder();
            qb.where(AdvertDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    private void insertAdvertCfgs(JsonParser jp) {

        // The task reads the array from this same parser, so the field loop continues after the
        // array once the task has consumed it.
        session.runInTx(new AdvertCfgInsertTask(this, jp));

    }

    private void insertAdverts(JsonParser jp) {

        session.runInTx(new AdvertInsertTask(this, jp));

    }
}
