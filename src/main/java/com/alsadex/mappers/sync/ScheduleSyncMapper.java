/*
 * Reads the schedule section of a sync payload as a token stream and writes it into the local
 * database for one event. parse walks the top-level object and hands the categories and schedulers
 * objects to their own loops. Each of those loops handles a delete array of ids and a list array
 * of records, and the categories loop also stores a headh number in shared preferences. Categories
 * are saved recursively with their subcategories, and each schedule item is saved with its joined
 * link strings and its category, speaker and map-location link rows. The overwrite flag set at
 * construction decides whether deletes are applied and whether rows are replaced or plainly
 * inserted.
 */
package com.alsadex.mappers.sync;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AMapScheduleItemDao;
import com.alsadex.dao.AScheduleCateDao;
import com.alsadex.dao.AScheduleSpeakerDao;
import com.alsadex.dao.CategorySchedulerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ScheduleItemDao;
import com.alsadex.models.AMapScheduleItem;
import com.alsadex.models.AScheduleCate;
import com.alsadex.models.AScheduleSpeaker;
import com.alsadex.models.CategoryScheduler;
import com.alsadex.models.ScheduleItem;
import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;

public class ScheduleSyncMapper extends BaseMapper {
    /**
     * Reused in turn for the exhibitors, products and lns arrays of each schedule item; nothing it
     * holds is needed once one of those loops ends.
     */
    private Iterator<JsonNode> linkIterator = null;

    private ScheduleItemDao scheduleItemDao;
    private CategorySchedulerDao categorySchedulerDao;
    private AScheduleCateDao aScheduleCateDao;
    private AScheduleSpeakerDao aScheduleSpeakerDao;
    private AMapScheduleItemDao aMapScheduleItemDao;

    /**
     * Unlike the speaker and visit mappers, this one passes a time zone on, and saveScheduleItems
     * parses dates in it. When it is null, the application's event time zone is used instead.
     */
    public ScheduleSyncMapper(ObjectMapper mapper, long evt_id, DaoSession daoSession, boolean overwrite, long fileSize, TimeZone timeZone) {
        super(mapper, evt_id, daoSession, overwrite, fileSize, timeZone);
    }

    /**
     * The DAOs are fetched here on each call and shared by all the helpers below. The parser is
     * expected to sit on the section's START_OBJECT, so each nextToken lands on a field name. The
     * extra nextToken before each helper steps onto the START_OBJECT of that field's value, which
     * the helper then consumes up to its END_OBJECT.
     */
    public void parse(JsonParser parser) throws IOException {
        scheduleItemDao = daoSession.getScheduleItemDao();
        categorySchedulerDao = daoSession.getCategorySchedulerDao();
        aScheduleCateDao = daoSession.getAScheduleCateDao();
        aScheduleSpeakerDao = daoSession.getAScheduleSpeakerDao();
        aMapScheduleItemDao = daoSession.getAMapScheduleItemDao();

        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("categories")) {
                parser.nextToken();
                parseCategories(parser);
            }
            if (parser.getCurrentName().equals("schedulers")) {
                parser.nextToken();
                parseSchedulers(parser);
            }
        }
    }

    /**
     * Parsing categories
     *
     * @param parser categories JsonParser
     */
    private void parseCategories(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("delete")) {
                parser.nextToken();
                deleteCategories(parser);
            } else if (parser.getCurrentName().equals("list")) {
                parser.nextToken();
                saveCategoryList(parser);
            } else if (parser.getCurrentName().equals("headh")) {
                // headh is stored per event under schedulerheadh_ plus the event id.
                // nextIntValue(1) advances to the value and yields 1 when that token is not an
                // integer, and commit writes it synchronously before parsing goes on.
                SharedPreferences.Editor edit = Application.getInstance().getPrefs().edit();
                edit.putInt("schedulerheadh_" + eventId, parser.nextIntValue(1));
                edit.commit();
            }
        }
    }

    /**
     * The whole delete array is consumed even when overwrite is false, so the parser ends on its
     * END_ARRAY either way; ids are only read and acted on when overwrite is set.
     */
    private void deleteCategories(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (overwrite) {
                long categoryId = parser.getLongValue();

                categorySchedulerDao.queryBuilder().where(CategorySchedulerDao.Properties.Evt_id.eq(eventId), CategorySchedulerDao.Properties.Id.eq(categoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
                // Removing a category also removes every schedule-to-category link row for it in
                // this event, so no schedule item is left linked to it.
                aScheduleCateDao.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(eventId), AScheduleCateDao.Properties.CateId.eq(categoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Each nextToken lands on the START_OBJECT of one element, and readTree consumes that element
     * whole, so the next nextToken is either the next element or END_ARRAY. Top-level categories
     * are saved with parent id 0.
     */
    private void saveCategoryList(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            saveCategory(mapper.<JsonNode>readTree(parser), 0L);
        }
    }

    /**
     * The category row is written first so that its id is known. Each subcats element is then
     * saved with that id as parent, and only after that, for a non-root call, is parentId set and
     * the row written again. Example: a root 5 with subcat 7 inserts 5; the recursion inserts 7
     * and rewrites it with parent 5. Row 5 is not rewritten, because its parentId argument is 0.
     */
    private void saveCategory(JsonNode category, long parentId) throws IOException {
        CategoryScheduler categoryScheduler = mapper.treeToValue(category, CategoryScheduler.class);

        if (categoryScheduler != null) {
            categoryScheduler.setEvt_id(eventId);
            // With overwrite, a row with the same key is replaced; without it, a plain insert is
            // used.
            if (overwrite) {
                categorySchedulerDao.insertOrReplaceInTx(categoryScheduler);
            } else {
                categorySchedulerDao.insertInTx(categoryScheduler);
            }

            if (category.has("subcats")) {
                Iterator<JsonNode> subcategories = category.get("subcats").elements();
                while (subcategories.hasNext()) {
                    saveCategory(subcategories.next(), categoryScheduler.getId());
                }
            }

            if (parentId > 0) {
                categoryScheduler.setParentId(parentId);
                // This rewrite uses insertOrReplace whatever overwrite is, because the row was
                // already inserted just above.
                categorySchedulerDao.insertOrReplaceInTx(categoryScheduler);
            }
        }
    }

    /**
     * Parsing schedulers
     *
     * @param parser schedulers JsonParser
     */
    private void parseSchedulers(JsonParser parser) throws IOException {
        // Has the same shape as parseCategories, with a delete array of schedule ids and a list
        // array of schedule records; no headh value is read here.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName().equals("delete")) {
                parser.nextToken();
                deleteSchedulers(parser);
            }
            if (parser.getCurrentName().equals("list")) {
                parser.nextToken();
                saveScheduleItems(parser);
            }
        }
    }

    private void deleteSchedulers(JsonParser parser) throws IOException {
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (overwrite) {
                long schedulerId = parser.getLongValue();

                // Deleting a schedule item also drops its category and speaker link rows for this
                // event.
                scheduleItemDao.queryBuilder().where(ScheduleItemDao.Properties.Evt_id.eq(eventId), ScheduleItemDao.Properties.Id.eq(schedulerId)).buildDelete().executeDeleteWithoutDetachingEntities();
                aScheduleCateDao.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(eventId), AScheduleCateDao.Properties.SchId.eq(schedulerId)).buildDelete().executeDeleteWithoutDetachingEntities();
                aScheduleSpeakerDao.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(eventId), AScheduleSpeakerDao.Properties.SchId.eq(schedulerId)).buildDelete().executeDeleteWithoutDetachingEntities();
                // Map placements are matched on schedule id alone, because the AMapScheduleItem
                // rows written in saveScheduleItems are given no event id.
                aMapScheduleItemDao.queryBuilder().where(AMapScheduleItemDao.Properties.SchId.eq(schedulerId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Each ScheduleItem is built field by field from the tree rather than bound with treeToValue.
     * The custom key is stored through setBottom_buttons, and the id arrays become comma-joined
     * strings. Every key is optional, and a missing key leaves its setter uncalled.
     */
    private void saveScheduleItems(JsonParser parser) throws IOException {
        ScheduleItem schedulerItem;
        Iterator<JsonNode> itt;
        JsonNode schedulerNode;

        // The pattern carries no zone, so the zone set on the next line decides which instant a
        // text maps to. The formatter is local to this call and is reused for every item in the
        // list.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(timeZone != null ? timeZone : Application.getInstance().getEventTimeZone());

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            reportProgress(parser);

            schedulerNode = mapper.readTree(parser);

            schedulerItem = new ScheduleItem();
            if (schedulerNode.has("id")) {
                schedulerItem.setId(schedulerNode.get("id").longValue());
            }
            if (schedulerNode.has("name")) {
                schedulerItem.setName(schedulerNode.get("name").textValue());
            }
            if (schedulerNode.has("desc")) {
                schedulerItem.setDesc(schedulerNode.get("desc").textValue());
            }
            // A date that fails to parse, for example one without the T separator or a non-text
            // value, is logged and left unset; the item is still saved.
            if (schedulerNode.has("startDate")) {
                try {
                    schedulerItem.setStartDate(sdf.parse(schedulerNode.get("startDate").textValue()));
                } catch (Exception e) {
                    Logger.error(e, "error while setting startdate to schedule");
                }
            }
            if (schedulerNode.has("endDate")) {
                try {
                    schedulerItem.setEndDate(sdf.parse(schedulerNode.get("endDate").textValue()));
                } catch (Exception e) {
                    Logger.error(e, "error while setting enddate to schedule");
                }
            }
            if (schedulerNode.has("location")) {
                schedulerItem.setLocation(schedulerNode.get("location").textValue());
            }
            if (schedulerNode.has("files")) {
                schedulerItem.setFiles(schedulerNode.get("files").textValue());
            }
            if (schedulerNode.has("custom")) {
                schedulerItem.setBottom_buttons(schedulerNode.get("custom").textValue());
            }

            schedulerItem.setEvt_id(eventId);

            if (schedulerItem != null) {
                // Ids are joined with commas and no trailing separator. Exhibitors [12, 40, 7]
                // becomes 12,40,7, a single id gives just that id, and an empty array stores an
                // empty string.
                if (schedulerNode.has("exhibitors")) {
                    linkIterator = schedulerNode.get("exhibitors").elements();

                    StringBuilder exhibitorsString = new StringBuilder();

                    if (linkIterator.hasNext())
                        exhibitorsString.append(linkIterator.next().longValue());

                    while (linkIterator.hasNext()) {
                        exhibitorsString.append(',').append(linkIterator.next().longValue());
                    }
                    schedulerItem.setLink_exhibitor(exhibitorsString.toString());
                }

                if (schedulerNode.has("products")) {
                    linkIterator = schedulerNode.get("products").elements();

                    StringBuilder productsString = new StringBuilder();

                    if (linkIterator.hasNext())
                        productsString.append(linkIterator.next().longValue());

                    while (linkIterator.hasNext()) {
                        productsString.append(',').append(linkIterator.next().longValue());
                    }
                    schedulerItem.setLink_product(productsString.toString());
                }

                // lns elements are taken as text rather than numbers but are joined the same way.
                if (schedulerNode.has("lns")) {
                    linkIterator = schedulerNode.get("lns").elements();

                    StringBuilder lnsString = new StringBuilder();
                    if (linkIterator.hasNext())
                        lnsString.append(linkIterator.next().textValue());
                    while (linkIterator.hasNext()) {
                        lnsString.append(',').append(linkIterator.next().textValue());
                    }
                    schedulerItem.setLink_lns(lnsString.toString());
                }

                // The item row is written before its link rows, which read the item's id back with
                // getId().
                if (overwrite) {
                    scheduleItemDao.insertOrReplaceInTx(schedulerItem);
                } else {
                    scheduleItemDao.insertInTx(schedulerItem);
                }

                // With overwrite, all existing category, speaker and map links of this item are
                // cleared first, so the arrays below replace them rather than add to them. A
                // payload that omits one of those arrays therefore leaves that link set empty.
                if (overwrite) {
                    aScheduleCateDao.queryBuilder().where(AScheduleCateDao.Properties.Evt_id.eq(eventId), AScheduleCateDao.Properties.SchId.eq(schedulerItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    aScheduleSpeakerDao.queryBuilder().where(AScheduleSpeakerDao.Properties.Evt_id.eq(eventId), AScheduleSpeakerDao.Properties.SchId.eq(schedulerItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    aMapScheduleItemDao.queryBuilder().where(AMapScheduleItemDao.Properties.SchId.eq(schedulerItem.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                }

                // Each categories element is a category id, and one link row is written per id.
                if (schedulerNode.has("categories")) {
                    itt = schedulerNode.get("categories").elements();
                    while (itt.hasNext()) {
                        AScheduleCate ascheCate = new AScheduleCate();
                        ascheCate.setEvt_id(eventId);
                        ascheCate.setCateId(itt.next().longValue());
                        ascheCate.setSchId(schedulerItem.getId());
                        if (overwrite) {
                            aScheduleCateDao.insertOrReplaceInTx(ascheCate);
                        } else {
                            aScheduleCateDao.insertInTx(ascheCate);
                        }
                    }
                }


                // These are the same schedule-speaker rows that SpeakerSyncMapper writes from a
                // speaker's conferences; here they are filled from the schedule side.
                if (schedulerNode.has("speakers")) {

                    itt = schedulerNode.get("speakers").elements();
                    while (itt.hasNext()) {
                        AScheduleSpeaker aSpeakerSche = new AScheduleSpeaker();
                        aSpeakerSche.setEvt_id(eventId);
                        aSpeakerSche.setSpkId(itt.next().longValue());
                        aSpeakerSche.setSchId(schedulerItem.getId());
                        if (overwrite) {
                            aScheduleSpeakerDao.insertOrReplaceInTx(aSpeakerSche);
                        } else {
                            aScheduleSpeakerDao.insertInTx(aSpeakerSche);
                        }
                    }
                }

                // Each locs entry is a text of the form mapId,x,y; for example, 3,120.5,48 gives
                // map 3 at x 120.5, y 48.0. Parts past the third are ignored. An entry with too
                // few parts or non-numeric parts is dropped by the catches below, and the loop
                // goes on.
                if (schedulerNode.has("locs")) {
                    itt = schedulerNode.get("locs").elements();
                    while (itt.hasNext()) {
                        String loca = itt.next().textValue();
                        String[] locate = loca.split(",");
                        try {
                            AMapScheduleItem aMapScheduleItem = new AMapScheduleItem();

                            aMapScheduleItem.setSchId(schedulerItem.getId());
                            aMapScheduleItem.setMapId(Long.parseLong(locate[0]));
                            aMapScheduleItem.setX(Float.parseFloat(locate[1]));
                            aMapScheduleItem.setY(Float.parseFloat(locate[2]));

                            if (overwrite) {
                                aMapScheduleItemDao.insertOrReplaceInTx(aMapScheduleItem);
                            } else {
                                aMapScheduleItemDao.insertInTx(aMapScheduleItem);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // location entries with missing parts are skipped
                        } catch (NumberFormatException e) {
                            // location entries with non-numeric parts are skipped
                        }
                    }
                }
            }
        }
    }
}
