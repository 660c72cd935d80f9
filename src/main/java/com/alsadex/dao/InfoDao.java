/*
 * Maps Info objects to the INFO SQLite table for greenDAO's AbstractDao, which calls these
 * overrides whenever it saves or loads entities. Apart from _id and EVT_ID every column is text,
 * so bindValues uses bindString for five fields and bindLong for the two keys. readEntity builds a
 * fresh Info from a cursor row or refreshes an existing one, and the key methods connect the
 * entity's id to SQLite's rowid. Column positions in createTable, Property ordinals, bind indices
 * and cursor offsets must all line up.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Info;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFO".
*/
public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    /**
     * Properties of entity Info.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; it maps to _id, and ordinal 0 is the
         * cursor offset readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Evt_id is stored as INTEGER with no constraint, so no other table is checked when it is
         * saved.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Descname = new Property(3, String.class, "descname", false, "DESCNAME");
        public final static Property Access = new Property(4, String.class, "access", false, "ACCESS");
        public final static Property Accessname = new Property(5, String.class, "accessname", false, "ACCESSNAME");
        public final static Property Partnersname = new Property(6, String.class, "partnersname", false, "PARTNERSNAME");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public InfoDao(DaoConfig config) {
        super(config);
    }
    
    public InfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Seven columns in Property order; _id as INTEGER PRIMARY KEY makes SQLite assign the
        // rowid when the id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'DESC' TEXT," + // 2: desc
                "'DESCNAME' TEXT," + // 3: descname
                "'ACCESS' TEXT," + // 4: access
                "'ACCESSNAME' TEXT," + // 5: accessname
                "'PARTNERSNAME' TEXT);"); // 6: partnersname
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Info entity) {
        // Clears bindings so every null field skipped below is saved as NULL instead of the prior
        // entity's value on this reused statement.
        stmt.clearBindings();
        // Runs before the getters, so its effect on the entity is what gets persisted.
        entity.onBeforeSave();
 
        // Bind indices are ordinal plus one: id at 1, evt_id at 2, and the five text fields at 3
        // through 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String descname = entity.getDescname();
        if (descname != null) {
            stmt.bindString(4, descname);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(5, access);
        }
 
        String accessname = entity.getAccessname();
        if (accessname != null) {
            stmt.bindString(6, accessname);
        }
 
        String partnersname = entity.getPartnersname();
        if (partnersname != null) {
            stmt.bindString(7, partnersname);
        }
    }

    @Override
    protected void attachEntity(Info entity) {
        super.attachEntity(entity);
        // The entity is given this DAO's session after the base attach; it is null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset and maps a NULL column to null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        // Reads seven columns from offset, with each NULL column becoming a null field, so empty
        // text and missing text stay distinct.
        Info entity = new Info( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // access
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accessname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // partnersname
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        // Refreshes an existing Info in place, overwriting every field including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccessname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPartnersname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Info entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity so the inserted object has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Info entity) {
        // Null is returned both for a null entity and for an entity whose id is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into entities after insert.
        return true;
    }
    
}
