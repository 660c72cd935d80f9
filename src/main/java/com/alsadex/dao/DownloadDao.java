/*
 * Maps Download entities to rows of a two-column SQLite table keyed by URL text, as a greenDAO
 * AbstractDao subclass. createTable and dropTable manage the table. AbstractDao calls bindValues
 * to write an entity into a prepared statement, and calls readKey and readEntity to turn cursor
 * rows back into entities, all relying on the column order fixed by Properties and the CREATE
 * statement.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Download;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column position in createTable and the cursor offset used in
         * readEntity; the true flag marks URL as the primary key.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property StatusToDownload = new Property(1, Boolean.class, "statusToDownload", false, "STATUS_TO_DOWNLOAD");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public DownloadDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DOWNLOAD' (...),
        // so a repeat call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'STATUS_TO_DOWNLOAD' INTEGER);"); // 1: statusToDownload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // The statement is reused from row to row, so old bindings are cleared first. A null field
        // then leaves its parameter unbound, which SQLite treats as NULL, and a null URL fails the
        // NOT NULL key.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        Boolean statusToDownload = entity.getStatusToDownload();
        if (statusToDownload != null) {
            // Stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(2, statusToDownload ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Download entity) {
        super.attachEntity(entity);
        // Only the two-argument constructor sets daoSession, so entities attached through a DAO
        // built with one argument receive null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        Download entity = new Download( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // statusToDownload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatusToDownload(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The URL is the key, so the SQLite rowId is ignored and the entity is left as it was.
        return entity.getUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Download entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
