/*
 * Stores Comment objects in the COMMENT table and reads them back, following the greenDAO
 * AbstractDao contract of bindValues for writes and readKey/readEntity for reads. The key is a
 * text ID that the caller must supply, unlike tables keyed by an SQLite rowid, so inserting never
 * changes the entity's key. Dates are stored as milliseconds since the epoch in an INTEGER column
 * and rebuilt into java.util.Date on every read. Comments that belong to one LnsEntity are fetched
 * by ID_LNS_ENTITY through a single query that is built lazily and shared.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Comment;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, String> {

    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is also cursor offset 0 and bind index 1, and the same shift holds for every
         * property below. The key column here is ID, not _id, because the key is a string.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property LikeCount = new Property(4, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property IdLnsEntity = new Property(6, String.class, "idLnsEntity", false, "ID_LNS_ENTITY");
    };

    /**
     * Jackson skips this field during serialization; it stays null if the DAO is built without a
     * session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Lazily created and shared by all calls to _queryLnsEntity_CommentList; only its thread-bound
     * copies receive parameters.
     */
    private Query<Comment> lnsEntity_CommentListQuery;

    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMMENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'AUTHOR' TEXT," + // 1: author
                "'MESSAGE' TEXT," + // 2: message
                "'DATE' INTEGER," + // 3: date
                "'LIKE_COUNT' INTEGER," + // 4: likeCount
                "'STATUS' TEXT," + // 5: status
                "'ID_LNS_ENTITY' TEXT);"); // 6: idLnsEntity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // Clearing first matters because the statement is reused: any column skipped below for a
        // null value is written as NULL rather than as the previous comment's value.
        stmt.clearBindings();
        // Called before the getters so that whatever the entity sets in its save hook is bound.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // getTime gives milliseconds since the epoch, for example a Date of one second past
            // the epoch is stored as 1000; readEntity reverses this with new Date(long).
            stmt.bindLong(4, date.getTime());
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(5, likeCount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
 
        String idLnsEntity = entity.getIdLnsEntity();
        if (idLnsEntity != null) {
            stmt.bindString(7, idLnsEntity);
        }
    }

    @Override
    protected void attachEntity(Comment entity) {
        super.attachEntity(entity);
        // Gives the attached comment a reference to the session it was loaded or saved through.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // author
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // likeCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // idLnsEntity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Overwrites every field of the given instance, so fields left from an earlier state are
        // replaced, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setLikeCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdLnsEntity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Comment entity, long rowId) {
        // The rowid SQLite returns is ignored because the text ID is the key; the entity's own id
        // is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        // Returns null for a null entity instead of throwing.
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
    
    /** Internal query to resolve the "commentList" to-many relationship of LnsEntity. */
    public List<Comment> _queryLnsEntity_CommentList(String idLnsEntity) {
        synchronized (this) {
            if (lnsEntity_CommentListQuery == null) {
                QueryBuilder<Comment> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0; the real idLnsEntity is bound per call further
                // down.
                queryBuilder.where(Properties.IdLnsEntity.eq(null));
                lnsEntity_CommentListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the shared query, so the setParameter that follows does
        // not interfere with other threads.
        Query<Comment> query = lnsEntity_CommentListQuery.forCurrentThread();
        query.setParameter(0, idLnsEntity);
        return query.list();
    }

}
