/*
 * Maps HomeButton objects to the HOME_BUTTON SQLite table through the hooks greenDAO's AbstractDao
 * calls. createTable and dropTable manage the table, bindValues writes an entity's nine fields
 * into an insert or update statement, and the readEntity methods rebuild or refresh an entity from
 * a cursor row. Keys come from the _id column, which SQLite fills in on insert when the id is
 * null. The column order in createTable, the Property ordinals, the bind indices and the cursor
 * offsets all have to stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.HomeButton;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HOME_BUTTON".
*/
public class HomeButtonDao extends AbstractDao<HomeButton, Long> {

    public static final String TABLENAME = "HOME_BUTTON";

    /**
     * Properties of entity HomeButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Evt_id is a plain INTEGER column with no constraint, so nothing in this table checks it
         * against another table.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Module = new Property(4, String.class, "module", false, "MODULE");
        public final static Property ModuleId = new Property(5, String.class, "moduleId", false, "MODULE_ID");
        /**
         * ColorFilter and Prio are Integers kept in INTEGER columns; bindValues widens them to
         * long and readEntity reads them back with getInt.
         */
        public final static Property ColorFilter = new Property(6, Integer.class, "colorFilter", false, "COLOR_FILTER");
        public final static Property Prio = new Property(7, Integer.class, "prio", false, "PRIO");
        public final static Property Subtitle = new Property(8, String.class, "subtitle", false, "SUBTITLE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public HomeButtonDao(DaoConfig config) {
        super(config);
    }
    
    public HomeButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nine columns in Property order; _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an
        // unbound null id is assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_BUTTON' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TITLE' TEXT," + // 2: title
                "'ICON' TEXT," + // 3: icon
                "'MODULE' TEXT," + // 4: module
                "'MODULE_ID' TEXT," + // 5: moduleId
                "'COLOR_FILTER' INTEGER," + // 6: colorFilter
                "'PRIO' INTEGER," + // 7: prio
                "'SUBTITLE' TEXT);"); // 8: subtitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_BUTTON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeButton entity) {
        // Resets all nine parameters to NULL before binding, so every null field skipped below is
        // stored as NULL and no value carries over from the last entity bound to this statement.
        stmt.clearBindings();
        // Must run before the getters below, so any change it makes to the entity is saved.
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
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(5, module);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(6, moduleId);
        }
 
        // The Integer is widened to long for bindLong; any int, negative ones included, comes back
        // unchanged through getInt in readEntity, e.g. -5 is stored and read as -5.
        Integer colorFilter = entity.getColorFilter();
        if (colorFilter != null) {
            stmt.bindLong(7, colorFilter);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(8, prio);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }
    }

    @Override
    protected void attachEntity(HomeButton entity) {
        // After the base attach, the entity receives this DAO's session, which is null if the
        // one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, at offset, giving null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HomeButton readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset, mapping each NULL column to a null
        // field instead of a 0 or empty value.
        HomeButton entity = new HomeButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // module
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // moduleId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // colorFilter
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // prio
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // subtitle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeButton entity, int offset) {
        // Refreshes an existing entity from the row; every field is overwritten, including with
        // null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setModuleId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColorFilter(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSubtitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HomeButton entity, long rowId) {
        // Puts the SQLite-assigned row id into the entity so it carries its key once inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HomeButton entity) {
        // Returns null for a null entity as well as for one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the new key into the entity after insert.
        return true;
    }
    
}
