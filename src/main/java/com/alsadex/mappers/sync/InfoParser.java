/*
 * Replaces an event's general information and, when the payload has a partners array, its partner
 * list. parse deletes the stored Info rows for the event before reading anything, builds one Info
 * from the known keys and inserts it once the object closes. As a result, keys missing from the
 * payload end up empty rather than keeping their old values. parsePartners likewise clears the
 * event's partners and inserts one row per array object.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;

import java.io.IOException;

public class InfoParser extends BaseMapper {

    public InfoParser(ObjectMapper aMapper, long aEventId, DaoSession aDaoSession, boolean aOverwrite, long aLastSyncId) {
        super(aMapper, aEventId, aDaoSession, aOverwrite, aLastSyncId, null);
    }

    /**
     * Reads the fields of the current object until its matching closing brace.
     */
    public void parse(JsonParser aParser) throws IOException {
        final Info info = new Info();
        info.setEvt_id(eventId);

        final InfoDao infoDao = daoSession.getInfoDao();
        // Old rows are removed first, so this sync's single Info row is the only one left for the
        // event.
        infoDao.queryBuilder().where(InfoDao.Properties.Evt_id.eq(eventId)).buildDelete().executeDeleteWithoutDetachingEntities();

        while (aParser.nextToken() != JsonToken.END_OBJECT) {
            if ("desc".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to value
                info.setDesc(aParser.getText());
            } else if ("descname".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to value
                info.setDescname(aParser.getText());
            } else if ("access".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to value
                info.setAccess(aParser.getText());
            } else if ("accessname".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to value
                info.setAccessname(aParser.getText());
            } else if ("partnersname".equals(aParser.getCurrentName())) {
                aParser.nextToken(); // move to value
                info.setPartnersname(aParser.getText());
            } else if ("partners".equals(aParser.getCurrentName())) {
                // Partners are cleared only inside parsePartners, so a payload without a partners
                // key leaves the stored partners unchanged.
                aParser.nextToken(); // should be [
                parsePartners(aParser);
            }
        }
        infoDao.insertOrReplace(info);
    }

    /**
     * Deleting first makes the array complete: partners absent from it are gone after the sync,
     * and an empty array removes them all.
     */
    private void parsePartners(JsonParser aParser) throws IOException {
        final PartnerDao partnerDao = daoSession.getPartnerDao();
        partnerDao.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(eventId)).buildDelete().executeDeleteWithoutDetachingEntities();

        while (aParser.nextToken() != JsonToken.END_ARRAY) {
            // we are at open obj: {
            final Partner partner = new Partner();
            partner.setEvt_id(eventId);

            // A partner field is set only when its key appears; any other field stays unset.
            while (aParser.nextToken() != JsonToken.END_OBJECT) {
                if ("name".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setName(aParser.getText());
                } else if ("icon".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setIcon(aParser.getText());
                } else if ("desc".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setDesc(aParser.getText());
                } else if ("tel".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setTel(aParser.getText());
                } else if ("mail".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setMail(aParser.getText());
                } else if ("web".equals(aParser.getCurrentName())) {
                    aParser.nextToken(); // move to value
                    partner.setWeb(aParser.getText());
                }
            }

            // Each partner is written as soon as its object closes, scoped to the constructor's
            // event id.
            partnerDao.insertOrReplace(partner);
        }
    }
}
