/*
 * Maps Media objects to rows of the MEDIA table through greenDAO hooks. bindValues writes an
 * entity into a reused statement and leaves null fields as NULL. readEntity and readKey rebuild an
 * entity or its key from a cursor at an offset. updateKeyAfterInsert stores the generated row id.
 * Two details differ from a plain one-to-one mapping. The position field lives in a column named
 * PRIO. The thumb value is not a constructor argument and is set separately after construction.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Media;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, Long> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Integer primary key _id; a null id lets SQLite assign the row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as a plain INTEGER column; the schema declares no foreign-key constraint on it.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property MediaUrl = new Property(3, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property MimeType = new Property(5, String.class, "mimeType", false, "MIME_TYPE");
        /**
         * Field name and column name differ: the position field is stored in column PRIO, so
         * queries on Properties.Position filter PRIO.
         */
        public final static Property Position = new Property(6, Integer.class, "position", false, "PRIO");
        public final static Property Thumb = new Property(7, String.class, "thumb", false, "THUMB");
    };

    /**
     * Not serialized by Jackson; null when the one-argument constructor is used, and passed to
     * each entity in attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Eight columns, ordinals 0 to 7; IF NOT EXISTS is added only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'MEDIA_URL' TEXT," + // 3: mediaUrl
                "'TYPE' TEXT," + // 4: type
                "'MIME_TYPE' TEXT," + // 5: mimeType
                "'PRIO' INTEGER," + // 6: position
                "'THUMB' TEXT);"); // 7: thumb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // The statement is reused, so it is cleared before binding; fields skipped below are
        // written as NULL.
        stmt.clearBindings();
        // Runs before the getters so the values saved are the ones after this hook.
        entity.onBeforeSave();
 
        // Parameter index is ordinal + 1, e.g. id binds to 1 and thumb (ordinal 7) binds to 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(4, mediaUrl);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(6, mimeType);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // position is an Integer widened to long for binding into the PRIO column.
            stmt.bindLong(7, position);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(8, thumb);
        }
    }

    @Override
    protected void attachEntity(Media entity) {
        super.attachEntity(entity);
        // Hands the session to the entity; this is null if the DAO was created without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key comes from the first of this table's columns, found at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // The constructor takes columns 0 to 6 in ordinal order; NULL columns become null fields.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mimeType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // position
        );
        // thumb (ordinal 7) is not a constructor argument, so it is set here; without this line
        // every Media loaded this way would have a null thumb.
        entity.setThumb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Refills an existing instance, setting all eight fields including thumb.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMimeType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setThumb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Media entity, long rowId) {
        // Writes the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Media entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks the entity as modifiable so greenDAO can set its key after insert.
        return true;
    }
    
}
