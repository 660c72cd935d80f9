/*
 * Converts Design objects to and from rows of the DESIGN table, which stores a set of colour
 * strings, a background image string, two numeric ids and a type code. greenDAO's AbstractDao
 * drives it: bindValues fills an insert or update statement, readKey and both readEntity forms
 * read cursor rows, and updateKeyAfterInsert stores the rowid SQLite assigns. Table creation, the
 * Properties ordinals, the cursor offsets and the bind indices all share one column order, so they
 * must change together. The DAO keeps the session it was built with and passes it to each entity
 * it attaches.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Design;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN".
*/
public class DesignDao extends AbstractDao<Design, Long> {

    public static final String TABLENAME = "DESIGN";

    /**
     * Properties of entity Design.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 12 and must equal the column order in createTable; a property's
         * bind index is its ordinal plus one, so Type at ordinal 12 binds at index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HbgColor = new Property(1, String.class, "hbgColor", false, "HBG_COLOR");
        public final static Property HtxtColor = new Property(2, String.class, "htxtColor", false, "HTXT_COLOR");
        public final static Property CtxtColor = new Property(3, String.class, "ctxtColor", false, "CTXT_COLOR");
        public final static Property CbgColor = new Property(4, String.class, "cbgColor", false, "CBG_COLOR");
        public final static Property CbgImage = new Property(5, String.class, "cbgImage", false, "CBG_IMAGE");
        public final static Property CoddColor = new Property(6, String.class, "coddColor", false, "CODD_COLOR");
        public final static Property CevenColor = new Property(7, String.class, "cevenColor", false, "CEVEN_COLOR");
        public final static Property ChColor = new Property(8, String.class, "chColor", false, "CH_COLOR");
        public final static Property CselColor = new Property(9, String.class, "cselColor", false, "CSEL_COLOR");
        public final static Property Evt_id = new Property(10, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Mod_id = new Property(11, Long.class, "mod_id", false, "MOD_ID");
        public final static Property Type = new Property(12, Integer.class, "type", false, "TYPE");
    };

    /**
     * Jackson ignores this field; it is null when the DAO comes from the config-only constructor,
     * and that null is what attachEntity then hands to entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public DesignDao(DaoConfig config) {
        super(config);
    }
    
    public DesignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint yields a plain CREATE TABLE, which throws if DESIGN already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'HBG_COLOR' TEXT," + // 1: hbgColor
                "'HTXT_COLOR' TEXT," + // 2: htxtColor
                "'CTXT_COLOR' TEXT," + // 3: ctxtColor
                "'CBG_COLOR' TEXT," + // 4: cbgColor
                "'CBG_IMAGE' TEXT," + // 5: cbgImage
                "'CODD_COLOR' TEXT," + // 6: coddColor
                "'CEVEN_COLOR' TEXT," + // 7: cevenColor
                "'CH_COLOR' TEXT," + // 8: chColor
                "'CSEL_COLOR' TEXT," + // 9: cselColor
                "'EVT_ID' INTEGER," + // 10: evt_id
                "'MOD_ID' INTEGER," + // 11: mod_id
                "'TYPE' INTEGER);"); // 12: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Design entity) {
        // Required because the statement is reused; without it a null colour would silently keep
        // the value bound for the previous Design.
        stmt.clearBindings();
        // The save hook runs before any getter so that values it changes are written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns a new rowid, which
        // updateKeyAfterInsert later copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hbgColor = entity.getHbgColor();
        if (hbgColor != null) {
            stmt.bindString(2, hbgColor);
        }
 
        String htxtColor = entity.getHtxtColor();
        if (htxtColor != null) {
            stmt.bindString(3, htxtColor);
        }
 
        String ctxtColor = entity.getCtxtColor();
        if (ctxtColor != null) {
            stmt.bindString(4, ctxtColor);
        }
 
        String cbgColor = entity.getCbgColor();
        if (cbgColor != null) {
            stmt.bindString(5, cbgColor);
        }
 
        String cbgImage = entity.getCbgImage();
        if (cbgImage != null) {
            stmt.bindString(6, cbgImage);
        }
 
        String coddColor = entity.getCoddColor();
        if (coddColor != null) {
            stmt.bindString(7, coddColor);
        }
 
        String cevenColor = entity.getCevenColor();
        if (cevenColor != null) {
            stmt.bindString(8, cevenColor);
        }
 
        String chColor = entity.getChColor();
        if (chColor != null) {
            stmt.bindString(9, chColor);
        }
 
        String cselColor = entity.getCselColor();
        if (cselColor != null) {
            stmt.bindString(10, cselColor);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(11, evt_id);
        }
 
        Long mod_id = entity.getMod_id();
        if (mod_id != null) {
            stmt.bindLong(12, mod_id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // An Integer is bound with bindLong because SQLite stores integers in 64 bits;
            // readEntity reads it back with getInt.
            stmt.bindLong(13, type);
        }
    }

    @Override
    protected void attachEntity(Design entity) {
        super.attachEntity(entity);
        // Gives the entity the session this DAO was built with, so the entity can reach other DAOs
        // afterwards.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is the first of this entity's columns in the cursor; a
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Design readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, starting at offset so the entity's
        // columns can sit after other columns in the same cursor; each isNull check keeps SQL NULL
        // as a Java null.
        Design entity = new Design( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hbgColor
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // htxtColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ctxtColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cbgColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cbgImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coddColor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cevenColor
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chColor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cselColor
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // evt_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // mod_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Design entity, int offset) {
        // Refreshes a Design that already exists from the current cursor row, replacing every
        // field including with nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHbgColor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHtxtColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCtxtColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCbgColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCbgImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoddColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCevenColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCselColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEvt_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMod_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setType(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Design entity, long rowId) {
        // The rowid from the insert is the key for this table, so it is written into the entity
        // and returned as the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Design entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that Design rows may be updated and refreshed through this
        // DAO.
        return true;
    }
    
}
