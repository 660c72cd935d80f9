/*
 * Maps Startup objects to the three-column SQLite table STARTUP (_id, MODULE, MODULE_ID) through
 * greenDAO's AbstractDao, keyed by the Long row id. Column order is shared by Properties,
 * createTable, bindValues and both readEntity methods: ordinal n is read from cursor offset + n
 * and bound at position n + 1. The base class drives the calls: bindValues on write, readEntity or
 * readKey on load, and updateKeyAfterInsert with the new row id after an insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Startup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "STARTUP".
*/
public class StartupDao extends AbstractDao<Startup, Long> {

    public static final String TABLENAME = "STARTUP";

    /**
     * Properties of entity Startup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(2, String.class, "moduleId", false, "MODULE_ID");
    };

    /**
     * Stays null if the one-argument constructor is used, in which case attachEntity gives
     * entities a null session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public StartupDao(DaoConfig config) {
        super(config);
    }
    
    public StartupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY lets SQLite assign the key when an insert leaves it NULL. IF
        // NOT EXISTS is added only when ifNotExists is true.
        db.execSQL("CREATE TABLE " + constraint + "'STARTUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MODULE' TEXT," + // 1: module
                "'MODULE_ID' TEXT);"); // 2: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STARTUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Startup entity) {
        // Cleared first because skipped null fields must end up NULL, not keep a value left bound
        // by an earlier entity on a reused statement.
        stmt.clearBindings();
        // Runs before the getters, so any changes it makes are the ones written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
 
        // moduleId is TEXT at position 3. For example, a Startup with module set and moduleId null
        // binds position 2, plus position 1 if it has an id, and leaves 3 NULL.
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(3, moduleId);
        }
    }

    @Override
    protected void attachEntity(Startup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Startup readEntity(Cursor cursor, int offset) {
        // Reads three columns starting at offset; a NULL column becomes null in the matching
        // constructor argument.
        Startup entity = new Startup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // moduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Startup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Startup entity, long rowId) {
        // Copies SQLite's new row id onto the entity so it has its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Startup entity) {
        // Gives null for a null entity as well as for one without an id.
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
