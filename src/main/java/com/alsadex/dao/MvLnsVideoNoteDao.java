/*
 * Stores and loads video notes in MV_LNS_VIDEO_NOTE, three columns holding an id, a URI and a
 * visit id, converting between rows and MvLnsVideoNote objects for greenDAO. Saving goes through
 * bindValues, which fills a prepared statement. After an insert, updateKeyAfterInsert writes the
 * generated id back. Loading goes through the readEntity methods, which read columns starting at a
 * cursor offset. Properties positions, CREATE TABLE column order, bind indices and cursor offsets
 * must stay aligned. _queryMvLns_Videos fetches all notes for one visit id through a query built
 * once and kept in a field.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsVideoNote;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "MV_LNS_VIDEO_NOTE".
*/
public class MvLnsVideoNoteDao extends AbstractDao<MvLnsVideoNote, Long> {

    /**
     * createTable and dropTable spell this name out themselves, so all three must change together.
     */
    public static final String TABLENAME = "MV_LNS_VIDEO_NOTE";

    /**
     * Properties of entity MvLnsVideoNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is both the key column and the cursor offset readKey uses; bind indices are
         * these positions plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uri = new Property(1, String.class, "uri", false, "URI");
        public final static Property VisitId = new Property(2, Long.class, "visitId", false, "VISIT_ID");
    };

    /**
     * Stays null if the one-argument constructor was used, since only the other constructor
     * assigns it; Jackson skips it when serializing.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Lazily created by _queryMvLns_Videos and shared by all of its later calls.
     */
    private Query<MvLnsVideoNote> mvLns_VideosQuery;

    public MvLnsVideoNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsVideoNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The flag decides whether an existing table is silently kept (IF NOT EXISTS) or makes the
        // statement fail. An INTEGER PRIMARY KEY _id left NULL on insert receives an id from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_VIDEO_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'URI' TEXT," + // 1: uri
                "'VISIT_ID' INTEGER);"); // 2: visitId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_VIDEO_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsVideoNote entity) {
        // Wipes the bindings left from the last entity on this reused statement, so every field
        // skipped below for being null is stored as NULL.
        stmt.clearBindings();
        // Runs before the getters, so the values bound are those present after the hook returns.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Skipping a null id lets SQLite generate the key; for example, a fresh note inserted with
        // no id gets the next row id, which updateKeyAfterInsert copies back.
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
    protected void attachEntity(MvLnsVideoNote entity) {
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
    public MvLnsVideoNote readEntity(Cursor cursor, int offset) {
        // Reads offset, offset+1 and offset+2 as id, URI and visit id, mapping each NULL column to
        // a null field; with offset 0 these are simply the first three columns.
        MvLnsVideoNote entity = new MvLnsVideoNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uri
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // visitId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsVideoNote entity, int offset) {
        // Overwrites every field of the given instance, including setting it to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisitId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLnsVideoNote entity, long rowId) {
        // The returned row id also becomes the entity's key, tying the object to the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLnsVideoNote entity) {
        // Yields null when given no entity or an entity without an id.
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
    
    /** Internal query to resolve the "videos" to-many relationship of MvLns. */
    public List<MvLnsVideoNote> _queryMvLns_Videos(Long visitId) {
        // Synchronizing on this DAO stops concurrent first calls from each building the query.
        synchronized (this) {
            if (mvLns_VideosQuery == null) {
                QueryBuilder<MvLnsVideoNote> queryBuilder = queryBuilder();
                // Only rows whose VISIT_ID equals parameter 0 match; that parameter is filled in
                // per call.
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_VideosQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own query instance, so the parameter set next belongs to this
        // call alone. Passing visitId 12 lists the video notes for visit 12; a null visitId
        // matches no rows, since NULL never compares equal in SQL.
        Query<MvLnsVideoNote> query = mvLns_VideosQuery.forCurrentThread();
        query.setParameter(0, visitId);
        return query.list();
    }

}
