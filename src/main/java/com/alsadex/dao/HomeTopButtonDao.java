/*
 * Maps HomeTopButton objects to the six-column HOME_TOP_BUTTON SQLite table for greenDAO's
 * AbstractDao. bindValues copies entity fields into statement parameters, and the two readEntity
 * methods copy a cursor row into a new or existing entity. The key methods tie the entity's id to
 * the _id rowid column. The order of columns in createTable, the Property ordinals, the 1-based
 * bind indices and the 0-based cursor offsets depend on each other.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.HomeTopButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_TOP_BUTTON".
*/
public class HomeTopButtonDao extends AbstractDao<HomeTopButton, Long> {

    public static final String TABLENAME = "HOME_TOP_BUTTON";

    /**
     * Properties of entity HomeTopButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset and one less than the bind index, so ColorFilter
         * (ordinal 5) binds at 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Module = new Property(3, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(4, String.class, "moduleId", false, "MODULE_ID");
        public final static Property ColorFilter = new Property(5, Integer.class, "colorFilter", false, "COLOR_FILTER");
    };

    /**
     * Handed to each entity in attachEntity; null when the DAO was built without a session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public HomeTopButtonDao(DaoConfig config) {
        super(config);
    }
    
    public HomeTopButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting with a null id leaves _id unbound, and as INTEGER PRIMARY KEY it then receives
        // SQLite's next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_TOP_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'MODULE' TEXT," + // 3: module
                "'MODULE_ID' TEXT," + // 4: moduleId
                "'COLOR_FILTER' INTEGER);"); // 5: colorFilter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_TOP_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeTopButton entity) {
        // Resets every parameter to NULL first so that skipped null fields are not left holding
        // the previous entity's values.
        stmt.clearBindings();
        // Invoked before any getter so its changes to the entity are the values bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(4, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(5, moduleId);
        }
 
        // colorFilter is an Integer bound through bindLong; readEntity restores it with getInt,
        // which round-trips any int value.
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(6, colorFilter);
        }
    }

    @Override
    protected void attachEntity(HomeTopButton entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id value at offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeTopButton readEntity(Cursor cursor, int offset) {
        // Builds the entity from six columns beginning at offset, turning NULL columns into null
        // fields.
        HomeTopButton entity = new HomeTopButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // module
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // moduleId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // colorFilter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeTopButton entity, int offset) {
        // Overwrites all six fields of an existing entity, setting fields to null where their
        // columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModuleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColorFilter(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeTopButton entity, long rowId) {
        // Stores the new row id in the entity so the inserted object knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeTopButton entity) {
        // A null entity and an entity with a null id both yield null.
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
