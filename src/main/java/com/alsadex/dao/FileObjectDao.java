/*
 * Maps FileObject objects to the FILE_OBJECT SQLite table for greenDAO's AbstractDao, binding
 * entity fields into statements and reading cursor rows back into entities. Each row carries a
 * FIELD_ID column, and _queryLnsField_FileObjectList uses it to load every FileObject belonging to
 * one LnsField. That query is built once, lazily, and shared; each thread then works on its own
 * copy with its own parameter. Column order in createTable, Property ordinals, bind indices
 * (ordinal plus one) and cursor offsets must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.FileObject;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "FILE_OBJECT".
*/
public class FileObjectDao extends AbstractDao<FileObject, Long> {

    public static final String TABLENAME = "FILE_OBJECT";

    /**
     * Properties of entity FileObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        /**
         * FieldId is the column the to-many lookup filters on; ordinal 4 means cursor offset 4 and
         * bind index 5.
         */
        public final static Property FieldId = new Property(4, Long.class, "fieldId", false, "FIELD_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on first use inside _queryLnsField_FileObjectList and reused afterwards; null until
     * then.
     */
    private Query<FileObject> lnsField_FileObjectListQuery;

    public FileObjectDao(DaoConfig config) {
        super(config);
    }
    
    public FileObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Five columns in Property order; FIELD_ID has no index or foreign-key constraint, so
        // nothing in the table ties it to an existing LnsField row.
        db.execSQL("CREATE TABLE " + constraint + "'FILE_OBJECT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'THUMB' TEXT," + // 2: thumb
                "'URL' TEXT," + // 3: url
                "'FIELD_ID' INTEGER);"); // 4: fieldId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_OBJECT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileObject entity) {
        // Every slot goes back to NULL first, so null fields skipped below end up as NULL instead
        // of the previous entity's values.
        stmt.clearBindings();
        // Called before the getters are read, so its changes to the entity are what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        // fieldId is bound with bindLong at index 5; a null one leaves FIELD_ID NULL, so the row
        // matches no lookup by field.
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(5, fieldId);
        }
    }

    @Override
    protected void attachEntity(FileObject entity) {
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
    public FileObject readEntity(Cursor cursor, int offset) {
        // All five columns go straight into the constructor, starting at offset so the same code
        // works for joined rows.
        FileObject entity = new FileObject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // fieldId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileObject entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FileObject entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity so the inserted object carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileObject entity) {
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
    
    /** Internal query to resolve the "fileObjectList" to-many relationship of LnsField. */
    public List<FileObject> _queryLnsField_FileObjectList(Long fieldId) {
        // Synchronizing on this DAO makes concurrent first callers build the shared query only
        // once.
        synchronized (this) {
            if (lnsField_FileObjectListQuery == null) {
                QueryBuilder<FileObject> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder parameter at index 0, replaced on each call by
                // setParameter below.
                queryBuilder.where(Properties.FieldId.eq(null));
                lnsField_FileObjectListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting its parameter
        // cannot disturb another thread using the shared query.
        Query<FileObject> query = lnsField_FileObjectListQuery.forCurrentThread();
        query.setParameter(0, fieldId);
        // For fieldId 42 this returns every FileObject whose FIELD_ID is 42, or an empty list when
        // none match.
        return query.list();
    }

}
