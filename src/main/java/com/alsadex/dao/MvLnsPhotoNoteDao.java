/*
 * Maps rows of MV_LNS_PHOTO_NOTE to MvLnsPhotoNote objects for greenDAO. Each row holds an id, a
 * URI string and a visit id. On save, the framework calls bindValues to fill a prepared statement
 * and then updateKeyAfterInsert to copy the new row id back into the entity. On load, it calls one
 * of the readEntity methods with a cursor offset. The column positions in Properties, the CREATE
 * TABLE order, the bind indices and the cursor offsets must all agree. _queryMvLns_Photos lists
 * the notes whose VISIT_ID equals a given value, through one lazily built query kept in a field.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsPhotoNote;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "MV_LNS_PHOTO_NOTE".
*/
public class MvLnsPhotoNoteDao extends AbstractDao<MvLnsPhotoNote, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "MV_LNS_PHOTO_NOTE";

    /**
     * Properties of entity MvLnsPhotoNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it matches the CREATE TABLE order and the
         * cursor offset in readEntity, and plus one it gives the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property VisitId = new Property(2, Long.class, "visitId", false, "VISIT_ID");
    };

    /**
     * Only the two-argument constructor sets this, so it stays null when the one-argument
     * constructor is used. Jackson leaves it out of serialized output.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryMvLns_Photos and reused by every later call.
     */
    private Query<MvLnsPhotoNote> mvLns_PhotosQuery;

    public MvLnsPhotoNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsPhotoNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS and does nothing when
        // the table exists; with false it fails on an existing table. _id is an INTEGER PRIMARY
        // KEY, so SQLite picks the row id when none is given.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_PHOTO_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'URI' TEXT," + // 1: uri
                "'VISIT_ID' INTEGER);"); // 2: visitId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_PHOTO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsPhotoNote entity) {
        // The statement is reused across entities; clearing it first leaves every column this
        // method skips as NULL, so no value from the previous entity carries over.
        stmt.clearBindings();
        // Called before any getter is read, so whatever state the hook leaves on the entity is
        // what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id and
        // updateKeyAfterInsert later stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(2, uri);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(3, visitId);
        }
    }

    @Override
    protected void attachEntity(MvLnsPhotoNote entity) {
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
    public MvLnsPhotoNote readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so the row can sit inside a wider cursor. For
        // example, with offset 4 the id is column 4, the URI column 5 and the visit id column 6.
        MvLnsPhotoNote entity = new MvLnsPhotoNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // visitId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsPhotoNote entity, int offset) {
        // Fills an existing instance rather than creating one, using the same offsets and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisitId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLnsPhotoNote entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so the same object can later be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLnsPhotoNote entity) {
        // Returns null both for a null entity and for one that has never been saved.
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
    
    /** Internal query to resolve the "photos" to-many relationship of MvLns. */
    public List<MvLnsPhotoNote> _queryMvLns_Photos(Long visitId) {
        // The lock ensures that two threads calling at the same time build the query only once.
        synchronized (this) {
            if (mvLns_PhotosQuery == null) {
                QueryBuilder<MvLnsPhotoNote> queryBuilder = queryBuilder();
                // The condition compares VISIT_ID with the query's single parameter, index 0,
                // which is set again on every call below.
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_PhotosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // disturb a lookup for another visitId on another thread. For example, visitId 7 returns
        // the notes whose VISIT_ID is 7. A null visitId returns an empty list, because SQL
        // equality with NULL is never true.
        Query<MvLnsPhotoNote> query = mvLns_PhotosQuery.forCurrentThread();
        query.setParameter(0, visitId);
        return query.list();
    }

}
