/*
 * Reads one event's media payload from a streaming JSON parser and stores media categories, media
 * items and the links between them through the session's DAOs. parse is the entry point and sets
 * the DAO fields the helpers use; categories and medias each hold an optional delete id list and a
 * list of objects. List entries are read whole into trees, bound to model classes with the shared
 * ObjectMapper and stamped with the event id. Media-to-category links are rebuilt from each
 * media's categories array, and deletes remove both the row and its links, scoped to the event.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import java.io.IOException;

import java.util.Iterator;

public class MediaSyncMapper extends BaseMapper {

    /**
     * Set at the start of parse and shared by the helpers.
     */
    private MediaDao mediaDao;
    private CategoryMediaDao categoryMediaDao;
    private AMediaCateDao mediaCateDao;

    public MediaSyncMapper(ObjectMapper mapper, long evtId, DaoSession daoSession, boolean overwriteExistingData, long totalElements) {
        super(mapper, evtId, daoSession, overwriteExistingData, totalElements, null);
    }

    /**
     * Expects the parser on the payload's START_OBJECT and returns at its END_OBJECT.
     */
    public void parse(JsonParser jsonParser) throws IOException {
        mediaDao = daoSession.getMediaDao();
        categoryMediaDao = daoSession.getCategoryMediaDao();
        mediaCateDao = daoSession.getAMediaCateDao();

        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentName().equals("categories")) {
                jsonParser.nextToken();
                this.parseCategories(jsonParser);
            }

            if (jsonParser.getCurrentName().equals("medias")) {
                jsonParser.nextToken();
                this.parseMedias(jsonParser);
            }
        }
    }

    private void parseCategories(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

            if (jsonParser.getCurrentName().equals("delete")) {
                jsonParser.nextToken();
                this.deleteCategories(jsonParser);
            }

            if (jsonParser.getCurrentName().equals("list")) {
                jsonParser.nextToken();
                this.parseCategoryList(jsonParser);
            }
        }
    }

    /**
     * These run whatever the overwrite flag; each id removes the category for this event and every
     * media link to it.
     */
    private void deleteCategories(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            long categoryId = jsonParser.getLongValue();

            categoryMediaDao.queryBuilder()
                    .where(CategoryMediaDao.Properties.Evt_id.eq(this.eventId), CategoryMediaDao.Properties.Id.eq(categoryId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            mediaCateDao.queryBuilder()
                    .where(AMediaCateDao.Properties.Evt_id.eq(this.eventId), AMediaCateDao.Properties.CateId.eq(categoryId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    private void parseCategoryList(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // readTree consumes the whole element object, leaving the parser on its END_OBJECT so
            // the next nextToken reaches the following element; top-level categories get parent 0.
            JsonNode node = mapper.readTree(jsonParser);
            this.saveCategory(node, 0);
        }
    }

    /**
     * Saves a category and its subcats tree depth first: the node is bound and saved, each child
     * is saved with this category's id as parent, and finally a non-zero parentId is set and the
     * category saved again. For category 5 with subcat 7, 5 is saved, 7 is saved and re-saved with
     * parent 5, and top-level 5 is not re-saved.
     */
    private void saveCategory(JsonNode node, long parentId) throws IOException {
        CategoryMedia category = mapper.treeToValue(node, CategoryMedia.class);

        if (category != null) {
            category.setEvt_id(this.eventId);
            categoryMediaDao.insertOrReplace(category);

            if (node.has("subcats")) {
                Iterator<JsonNode> childs = node.get("subcats").elements();
                while (childs.hasNext()) {
                    JsonNode childNode = childs.next();
                    this.saveCategory(childNode, category.getId());
                }
            }

            if (parentId > 0) {
                category.setParentId(parentId);
                if (this.overwrite) {
                    categoryMediaDao.insertOrReplaceInTx(category);
                } else {
                    categoryMediaDao.insertOrReplaceInTx(category);
                }
            }
        }
    }

    private void parseMedias(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

            if (jsonParser.getCurrentName().equals("delete")) {
                jsonParser.nextToken();
                this.deleteMedias(jsonParser);
            }

            if (jsonParser.getCurrentName().equals("list")) {
                jsonParser.nextToken();
                this.parseMediaList(jsonParser);
            }
        }
    }

    /**
     * Runs in any mode; removes the media for this event and its category links.
     */
    private void deleteMedias(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            long mediaId = jsonParser.getLongValue();

            mediaDao.queryBuilder()
                    .where(MediaDao.Properties.Evt_id.eq(this.eventId), MediaDao.Properties.Id.eq(mediaId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            mediaCateDao.queryBuilder()
                    .where(AMediaCateDao.Properties.Evt_id.eq(this.eventId), AMediaCateDao.Properties.MediaId.eq(mediaId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    private void parseMediaList(JsonParser jsonParser) throws IOException {
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // Progress is reported once per media element, before it is read.
            this.reportProgress(jsonParser);

            JsonNode node = mapper.readTree(jsonParser);
            Media media = mapper.treeToValue(node, Media.class);

            if (media != null) {
                media.setEvt_id(this.eventId);

                if (overwrite) {
                    mediaDao.insertOrReplaceInTx(media);
                } else {
                    mediaDao.insertInTx(media);
                }

                // Existing links for this media are dropped in both modes, so afterwards its
                // categories array alone defines them; a media without that key ends with no
                // links.
                mediaCateDao.queryBuilder()
                        .where(AMediaCateDao.Properties.Evt_id.eq(this.eventId), AMediaCateDao.Properties.MediaId.eq(media.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                if (node.has("categories")) {
                    Iterator<JsonNode> childs = node.get("categories").elements();
                    while (childs.hasNext()) {
                        JsonNode childNode = childs.next();
                        AMediaCate category = new AMediaCate();
                        category.setEvt_id(this.eventId);
                        // Each element of the categories array is taken as a category id.
                        category.setCateId(childNode.longValue());
                        category.setMediaId(media.getId());

                        if (overwrite) {
                            mediaCateDao.insertOrReplaceInTx(category);
                        } else {
                            mediaCateDao.insertOrReplaceInTx(category);
                        }
                    }
                }
            }
        }
    }
}
