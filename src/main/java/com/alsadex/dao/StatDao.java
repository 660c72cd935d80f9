/*
 * Maps Stat objects to the SQLite table STAT, with columns _id, EVT_ID, CODE and VALUE, through
 * greenDAO's AbstractDao, keyed by the Long row id. The Properties ordinals, createTable's column
 * order, the bindValues positions (ordinal + 1) and the readEntity offsets (offset + ordinal) must
 * stay aligned. The base class calls bindValues to write an entity, readEntity or readKey to load
 * one, and updateKeyAfterInsert to store the row id SQLite assigned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Stat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STAT".
*/
public class StatDao extends AbstractDao<Stat, Long> {

    public static final String TABLENAME = "STAT";

    /**
     * Properties of entity Stat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Evt_id is a Long in an INTEGER column; its ordinal 1 means bind position 2 and cursor
         * column offset + 1.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    };

    /**
     * Skipped by Jackson during serialization. It is null when the DAO is built with only a
     * DaoConfig, so attached entities then get no session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public StatDao(DaoConfig config) {
        super(config);
    }
    
    public StatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id accepts NULL. _id, as INTEGER PRIMARY KEY, is the row id that
        // SQLite fills in when an insert binds none.
        db.execSQL("CREATE TABLE " + constraint + "'STAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'CODE' TEXT," + // 2: code
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Stat entity) {
        // Clears earlier bindings so that a null field, which is skipped below, ends up NULL
        // instead of inheriting a previous entity's value.
        stmt.clearBindings();
        // Called before any getter, so the bound values reflect whatever this hook sets.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        // value is stored as TEXT at position 4. For example, with code null and value set,
        // position 4 is bound and position 3 stays NULL.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected void attachEntity(Stat entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Stat readEntity(Cursor cursor, int offset) {
        Stat entity = new Stat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Stat entity, int offset) {
        // Refills an existing Stat, id included, from the same four columns used by the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Stat entity, long rowId) {
        // Writes SQLite's assigned row id back onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Stat entity) {
        // Returns null for a null entity and for one whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
