/*
 * Maps LnsStructure objects to the LNS_STRUCTURE table through greenDAO. Unlike the DAOs with
 * numeric ids, the key here is a text ID that the entity must carry before it is inserted. The
 * SQLite row id is ignored after an insert. bindValues writes the id and module id into a reused
 * statement. readEntity and readKey read them back from a cursor offset. The column order is
 * shared by createTable, Properties, statement indexes and cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_STRUCTURE".
*/
public class LnsStructureDao extends AbstractDao<LnsStructure, String> {

    public static final String TABLENAME = "LNS_STRUCTURE";

    /**
     * Properties of entity LnsStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Text primary key stored in column ID; greenDAO keys this DAO by String rather than Long.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
    };

    /**
     * Excluded from Jackson; it is null unless the session constructor was used, and it is passed
     * on in attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LnsStructureDao(DaoConfig config) {
        super(config);
    }
    
    public LnsStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ID column is TEXT PRIMARY KEY NOT NULL, so SQLite will not generate it and rejects a
        // row without one.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'ID_MODULE' TEXT);"); // 1: idModule
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsStructure entity) {
        // Clears earlier bindings of the reused statement, so a null field is written as NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 NULL, and the insert then fails the NOT NULL constraint
        // instead of receiving a generated key.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(2, idModule);
        }
    }

    @Override
    protected void attachEntity(LnsStructure entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the column at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsStructure readEntity(Cursor cursor, int offset) {
        // Two columns in ordinal order; NULL in either column becomes a null field.
        LnsStructure entity = new LnsStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsStructure entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIdModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsStructure entity, long rowId) {
        // The key is the text id the entity already holds, so rowId is not used and the entity is
        // left unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsStructure entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports the entity as modifiable to greenDAO, though the insert path here never changes
        // its key.
        return true;
    }
    
}
