/*
 * Turns one JSON design into a Design row bound to the event, module id and type given at
 * construction, then replaces the stored designs for that module and type. toDesign wraps Jackson
 * failures in a MapperException labelled with the failure kind. parse reads the whole value as a
 * tree, converts it, deletes matching rows and inserts the new one.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Design;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;

public class DesignMapper extends BaseMapper {

    private int modId;
    private int type;

    public DesignMapper(ObjectMapper om, long eventId, DaoSession daoSession, int modId, int type, boolean overwrite, long totalSize) {

        super(om, eventId, daoSession, overwrite, totalSize, null);
        this.modId = modId;
        this.type = type;

    }

    /**
     * Both Jackson exceptions are IOException subclasses, so they must be caught before
     * IOException or their catch blocks would be unreachable.
     */
    public AbstractPojo toDesign(JsonNode node) throws MapperException {
        try {
            Design design = mapper.treeToValue(node, Design.class);
            design.setEvt_id(eventId);
            design.setMod_id((long) modId);
            design.setType(type);
            return design;
        } catch (JsonParseException e) {
            throw new MapperException("JsonParseException", e);
        } catch (JsonMappingException e) {
            throw new MapperException("JsonMappingException", e);
        } catch (IOException e) {
            throw new MapperException("IOException", e);
        }
    }

    public void parse(JsonParser jp) throws MapperException, IOException {

        // Reads the entire current value, leaving the parser after it.
        JsonNode treeNode = mapper.readTree(jp);
        Design design = (Design) toDesign(treeNode);

        if (design != null) {
            DesignDao designDao = daoSession.getDesignDao();
            QueryBuilder<Design> qb = designDao.queryBuilder();
            // The two conditions are combined with AND, so only rows with this type and module are
            // deleted.
            qb.where(DesignDao.Properties.Type.eq(type), DesignDao.Properties.Mod_id.eq(modId));
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            designDao.insertInTx(design);
        }
    }
}
