/*
 * Stores AMediaCate entities in the AMEDIA_CATE SQLite table through greenDAO's AbstractDao. Each
 * row holds three nullable integer ids, EVT_ID, MEDIA_ID and CATE_ID, beside the _id key. Values
 * leave through bindValues into statement slots 1 to 4 and return through readEntity from cursor
 * columns offset+0 to offset+3. Both use the order of the Property ordinals and of createTable, so
 * these must be changed together. Entities attached by the DAO receive its session, and one cached
 * query lists rows by CATE_ID.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AMediaCate;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "AMEDIA_CATE".
*/
public class AMediaCateDao extends AbstractDao<AMediaCate, Long> {

    public static final String TABLENAME = "AMEDIA_CATE";

    /**
     * Properties of entity AMediaCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the cursor offset of each column; the bind slot is the ordinal plus one,
         * so CateId (ordinal 3) binds at slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property MediaId = new Property(2, Long.class, "mediaId", false, "MEDIA_ID");
        public final static Property CateId = new Property(3, Long.class, "cateId", false, "CATE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Lazily built by _queryCategoryMedia_Medias and kept for reuse; null before the first call.
     */
    private Query<AMediaCate> categoryMedia_MediasQuery;

    /**
     * daoSession stays null with this constructor, and attached entities get that null.
     */
    public AMediaCateDao(DaoConfig config) {
        super(config);
    }
    
    public AMediaCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY _id aliases SQLite's rowid, which is what updateKeyAfterInsert
        // receives after an insert.
        db.execSQL("CREATE TABLE " + constraint + "'AMEDIA_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MEDIA_ID' INTEGER," + // 2: mediaId
                "'CATE_ID' INTEGER);"); // 3: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMEDIA_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMediaCate entity) {
        // Because the statement is reused, clearing makes every null field below bind as NULL
        // instead of keeping the previous row's value.
        stmt.clearBindings();
        // Runs first so the values read by the getters below reflect any change it makes.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(3, mediaId);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(4, cateId);
        }
    }

    @Override
    protected void attachEntity(AMediaCate entity) {
        super.attachEntity(entity);
        // Passes on the session stored by the two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this table's first column in the cursor, 0 for a query on this table alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMediaCate readEntity(Cursor cursor, int offset) {
        AMediaCate entity = new AMediaCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mediaId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMediaCate entity, int offset) {
        // Overwrites all fields of the given entity from the cursor, setting null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMediaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMediaCate entity, long rowId) {
        // Stores the rowid from the insert as the entity's id, so the entity is keyed from then
        // on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMediaCate entity) {
        // Returns null for a null entity and for one whose id was never set.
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
    
    /** Internal query to resolve the "medias" to-many relationship of CategoryMedia. */
    public List<AMediaCate> _queryCategoryMedia_Medias(Long cateId) {
        // Synchronizing the lazy build means at most one thread creates the query; eq(null)
        // reserves the parameter set below.
        synchronized (this) {
            if (categoryMedia_MediasQuery == null) {
                QueryBuilder<AMediaCate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CateId.eq(null));
                categoryMedia_MediasQuery = queryBuilder.build();
            }
        }
        // A per-thread copy lets setParameter run here without affecting calls on other threads.
        Query<AMediaCate> query = categoryMedia_MediasQuery.forCurrentThread();
        query.setParameter(0, cateId);
        // Returns every row whose CATE_ID equals cateId, or an empty list when none match.
        return query.list();
    }

}
