/*
 * Stores Advert entities in the ADVERT table through greenDAO's AbstractDao. There are ten
 * columns: a Long key, a Long EVT_ID, the INTEGER columns TYPE and TIME, and six text columns.
 * Static methods create and drop the table. bindValues writes an entity into a reused statement by
 * column position. readEntity builds or refills an entity from a cursor row, and
 * updateKeyAfterInsert stores the generated row id. The order shared by Property ordinals, the
 * CREATE TABLE list, bind indexes and cursor offsets must be kept in step.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Advert;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT".
*/
public class AdvertDao extends AbstractDao<Advert, Long> {

    public static final String TABLENAME = "ADVERT";

    /**
     * Properties of entity Advert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 match the column order in createTable. Each property binds at its
         * ordinal plus one, so Time (9) binds at 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Mod = new Property(2, String.class, "mod", false, "MOD");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Loc = new Property(6, String.class, "loc", false, "LOC");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Targettype = new Property(8, String.class, "targettype", false, "TARGETTYPE");
        public final static Property Time = new Property(9, Integer.class, "time", false, "TIME");
    };

    /**
     * Excluded from Jackson processing. It stays null with the config-only constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AdvertDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session kept here is what attachEntity gives to each attached entity.
     */
    public AdvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call succeeds when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid. TYPE and TIME are INTEGER while the entity
        // holds them as Integer.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MOD' TEXT," + // 2: mod
                "'IMG' TEXT," + // 3: img
                "'URL' TEXT," + // 4: url
                "'TYPE' INTEGER," + // 5: type
                "'LOC' TEXT," + // 6: loc
                "'NAME' TEXT," + // 7: name
                "'TARGETTYPE' TEXT," + // 8: targettype
                "'TIME' INTEGER);"); // 9: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // A missing table makes the plain DROP TABLE throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Advert entity) {
        // The statement is reused, so clearing it keeps values from the last entity out of columns
        // skipped below.
        stmt.clearBindings();
        // The hook is invoked before the fields are read, so its changes are part of the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An unbound id lets SQLite generate the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String mod = entity.getMod();
        if (mod != null) {
            stmt.bindString(3, mod);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for binding. type 3 is stored as INTEGER 3.
            stmt.bindLong(6, type);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(7, loc);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(9, targettype);
        }
 
        Integer time = entity.getTime();
        if (time != null) {
            // The tenth column takes bind index 10, one more than Time's ordinal 9.
            stmt.bindLong(10, time);
        }
    }

    @Override
    protected void attachEntity(Advert entity) {
        super.attachEntity(entity);
        // The base class registers the entity before the session is set on it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, with NULL giving a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Advert readEntity(Cursor cursor, int offset) {
        // The constructor takes only the first seven columns, id through loc.
        Advert entity = new Advert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mod
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // loc
        );
        // name, targettype and time are filled through setters right after construction, from
        // offsets 7 to 9, with the same null handling.
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargettype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Advert entity, int offset) {
        // Overwrites all ten fields of an existing instance from the row at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLoc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargettype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Advert entity, long rowId) {
        // Since _id is the rowid alias, the insert's row id becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Advert entity) {
        // Gives null for a null entity and for one never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true permits the base class to issue UPDATE statements keyed by _id.
        return true;
    }
    
}
