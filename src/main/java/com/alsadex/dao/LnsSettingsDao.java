/*
 * Maps LnsSettings objects to rows of the LNS_SETTINGS table through greenDAO hooks, with no
 * relationship queries. Text columns pass through unchanged. The two Boolean fields are stored as
 * INTEGER 1 or 0, and NULL is kept as a third state. Writing goes through bindValues. Reading goes
 * through readEntity or readKey at a column offset. After an insert, updateKeyAfterInsert copies
 * the generated row id into the entity. The order of the Properties ordinals, the CREATE TABLE
 * columns, the statement indexes and the cursor offsets has to stay the same.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSettings;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_SETTINGS".
*/
public class LnsSettingsDao extends AbstractDao<LnsSettings, Long> {

    public static final String TABLENAME = "LNS_SETTINGS";

    /**
     * Properties of entity LnsSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Key column _id is INTEGER PRIMARY KEY, so leaving it null on insert lets SQLite assign
         * the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Filters = new Property(1, String.class, "filters", false, "FILTERS");
        /**
         * Boolean with no SQLite type of its own; createTable gives it an INTEGER column holding
         * 1, 0 or NULL.
         */
        public final static Property SocialBarActivated = new Property(2, Boolean.class, "socialBarActivated", false, "SOCIAL_BAR_ACTIVATED");
        public final static Property SocialBarParams = new Property(3, String.class, "socialBarParams", false, "SOCIAL_BAR_PARAMS");
        public final static Property IdModule = new Property(4, String.class, "idModule", false, "ID_MODULE");
        public final static Property DisplayCategoriesCounter = new Property(5, Boolean.class, "displayCategoriesCounter", false, "DISPLAY_CATEGORIES_COUNTER");
    };

    /**
     * Excluded from Jackson serialization; it is null when the one-argument constructor built this
     * DAO, and it is passed to each entity in attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LnsSettingsDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so repeated setup calls with true do not
        // fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SETTINGS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FILTERS' TEXT," + // 1: filters
                "'SOCIAL_BAR_ACTIVATED' INTEGER," + // 2: socialBarActivated
                "'SOCIAL_BAR_PARAMS' TEXT," + // 3: socialBarParams
                "'ID_MODULE' TEXT," + // 4: idModule
                "'DISPLAY_CATEGORIES_COUNTER' INTEGER);"); // 5: displayCategoriesCounter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SETTINGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSettings entity) {
        // Bindings from the previous row are dropped first because the statement is reused;
        // unbound parameters then go in as NULL.
        stmt.clearBindings();
        // Called before the getters below, so changes the entity makes in this hook are included
        // in what is written.
        entity.onBeforeSave();
 
        // Parameter index is ordinal + 1, e.g. id (ordinal 0) binds to 1 and
        // displayCategoriesCounter (ordinal 5) binds to 6.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filters = entity.getFilters();
        if (filters != null) {
            stmt.bindString(2, filters);
        }
 
        Boolean socialBarActivated = entity.getSocialBarActivated();
        if (socialBarActivated != null) {
            // true is stored as 1 and false as 0; a null Boolean skips the bind and leaves NULL,
            // so the column keeps three states.
            stmt.bindLong(3, socialBarActivated ? 1L: 0L);
        }
 
        String socialBarParams = entity.getSocialBarParams();
        if (socialBarParams != null) {
            stmt.bindString(4, socialBarParams);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(5, idModule);
        }
 
        Boolean displayCategoriesCounter = entity.getDisplayCategoriesCounter();
        if (displayCategoriesCounter != null) {
            stmt.bindLong(6, displayCategoriesCounter ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LnsSettings entity) {
        super.attachEntity(entity);
        // Gives the loaded entity its session so it can reach other DAOs; the value is null if
        // this DAO was built without a session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this table's columns, starting at offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSettings readEntity(Cursor cursor, int offset) {
        // Boolean columns are read as getShort(...) != 0, so any nonzero stored value, e.g. 2,
        // comes back true, 0 comes back false and NULL stays null.
        LnsSettings entity = new LnsSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filters
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // socialBarActivated
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // socialBarParams
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // idModule
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // displayCategoriesCounter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSettings entity, int offset) {
        // Refills an existing instance with the same mapping, including the nonzero-is-true rule
        // for the two flags.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilters(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSocialBarActivated(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSocialBarParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayCategoriesCounter(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSettings entity, long rowId) {
        // Copies the row id SQLite chose into the entity so its key is known after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSettings entity) {
        // A null entity simply has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks the entity class as modifiable, so greenDAO may write keys back into instances.
        return true;
    }
    
}
