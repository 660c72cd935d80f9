/*
 * Reads the speakers section of a sync payload and stores speakers and their schedule links for
 * one event. parse finds the speakers object, whose delete array, list array and headh value are
 * handled by the helpers. The overwrite flag decides whether deletes apply and whether rows are
 * replaced or plainly inserted. Each list element is read as a tree and bound to Speaker, and its
 * exhibitors, products and lns arrays are joined into comma strings before the row is written.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AScheduleSpeakerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SpeakerDao;
import com.alsadex.models.AScheduleSpeaker;
import com.alsadex.models.Speaker;

import java.io.IOException;
import java.util.Iterator;

public class SpeakerSyncMapper extends BaseMapper {
    private SpeakerDao speakerDao;
    private AScheduleSpeakerDao aScheduleSpeakerDao;

    private Iterator<JsonNode> linkIterator = null;

    public SpeakerSyncMapper(ObjectMapper mapper, long evt_id, DaoSession daoSession, boolean overwrite, long fileSize) {
        super(mapper, evt_id, daoSession, overwrite, fileSize, null);
    }

    public void parse(JsonParser parser) throws IOException {
        speakerDao = daoSession.getSpeakerDao();
        aScheduleSpeakerDao = daoSession.getAScheduleSpeakerDao();

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("speakers")) {
                parser.nextToken();
                parseSpeakers(parser);
            }
        }
    }

    private void parseSpeakers(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("delete")) {
                parser.nextToken();
                deleteSpeakers(parser);
            } else if (parser.getCurrentName().equals("list")) {
                parser.nextToken();
                saveSpeakers(parser);
            } else if (parser.getCurrentName().equals("headh")) {
                // headh is kept under speakerheadh_ plus the event id and defaults to 1 when the
                // value is not an integer.
                SharedPreferences.Editor edit = Application.getInstance().getPrefs().edit();
                edit.putInt("speakerheadh_" + eventId, parser.nextIntValue(1));
                edit.commit();
            }
        }
    }

    /**
     * The id is read before the overwrite check but only used when overwrite is set; the array is
     * consumed either way, so the parser ends on END_ARRAY.
     */
    private void deleteSpeakers(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            long speakerId = parser.getLongValue();
            if (overwrite) {
                speakerDao.deleteByKey(speakerId);
                // Schedule links are removed by speaker id in every event, not just this one.
                aScheduleSpeakerDao.queryBuilder().where(AScheduleSpeakerDao.Properties.SpkId.eq(speakerId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * readTree consumes each element whole before binding. When binding or saving throws, the
     * catch below prints the trace and the loop moves on to the next element with the parser still
     * aligned.
     */
    private void saveSpeakers(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            reportProgress(parser);

            JsonNode speakerNode = mapper.readTree(parser);
            {
                try {
                    Speaker speaker = mapper.treeToValue(speakerNode, Speaker.class);
                    speaker.setEvt_id(eventId);

                    if (speaker != null) {
                        // Ids are joined with commas and no trailing separator: [3, 8] becomes
                        // 3,8, and an empty array stores an empty string.
                        if (speakerNode.has("exhibitors")) {
                            linkIterator = speakerNode.get("exhibitors").elements();

                            StringBuilder exhibitorsString = new StringBuilder();

                            if (linkIterator.hasNext())
                                exhibitorsString.append(linkIterator.next().longValue());

                            while (linkIterator.hasNext()) {
                                exhibitorsString.append(',').append(linkIterator.next().longValue());
                            }
                            speaker.setLink_exhibitor(exhibitorsString.toString());
                        }

                        if (speakerNode.has("products")) {
                            linkIterator = speakerNode.get("products").elements();

                            StringBuilder productsString = new StringBuilder();

                            if (linkIterator.hasNext())
                                productsString.append(linkIterator.next().longValue());

                            while (linkIterator.hasNext()) {
                                productsString.append(',').append(linkIterator.next().longValue());
                            }
                            speaker.setLink_product(productsString.toString());
                        }

                        if (speakerNode.has("lns")) {
                            linkIterator = speakerNode.get("lns").elements();

                            StringBuilder lnsString = new StringBuilder();
                            if (linkIterator.hasNext())
                                lnsString.append(linkIterator.next().textValue());
                            while (linkIterator.hasNext()) {
                                lnsString.append(',').append(linkIterator.next().textValue());
                            }
                            speaker.setLink_lns(lnsString.toString());
                        }


                        if (overwrite) {
                            speakerDao.insertOrReplaceInTx(speaker);
                        } else {
                            speakerDao.insertInTx(speaker);
                        }

                        // Clears this speaker's schedule links for the event, so the conferences
                        // array replaces them.
                        if (overwrite) {
                            aScheduleSpeakerDao.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(eventId), AScheduleSpeakerDao.Properties.SpkId.eq(speaker.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        }

                        // Each conferences element is a schedule id. Links are written with
                        // insertOrReplace whatever overwrite is, so a pair already present is
                        // replaced rather than inserted again.
                        if (speakerNode.has("conferences")) {
                            Iterator<JsonNode> itt = speakerNode.get("conferences").elements();
                            while (itt.hasNext()) {
                                AScheduleSpeaker aSpeakerSche = new AScheduleSpeaker();
                                aSpeakerSche.setEvt_id(eventId);
                                aSpeakerSche.setSpkId(speaker.getId());
                                aSpeakerSche.setSchId(itt.next().longValue());
                                aScheduleSpeakerDao.insertOrReplaceInTx(aSpeakerSche);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
