/*
 * Stores MvLns objects in the five-column MV_LNS table through greenDAO's AbstractDao: two flags,
 * an integer note and a text ENT_ID beside the key. Writing goes through bindValues, reading
 * through readKey and the two readEntity overloads, all keyed to one column order fixed by the
 * Properties ordinals and createTable. Unlike the other DAOs in this package it keeps no cached
 * relationship query, so its only state is the session handed to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLns;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MV_LNS".
*/
public class MvLnsDao extends AbstractDao<MvLns, Long> {

    public static final String TABLENAME = "MV_LNS";

    /**
     * Properties of entity MvLns.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1; the five must stay in the same order as
         * the CREATE TABLE columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Favorite = new Property(1, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(2, Boolean.class, "checked", false, "CHECKED");
        public final static Property Note5 = new Property(3, Integer.class, "note5", false, "NOTE5");
        /**
         * ENT_ID is a String here, stored in a TEXT column and bound with bindString.
         */
        public final static Property EntId = new Property(4, String.class, "entId", false, "ENT_ID");
    };

    /**
     * Jackson skips this session; it is null unless the two-argument constructor ran.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MvLnsDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing ifNotExists true makes repeated calls harmless when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FAVORITE' INTEGER," + // 1: favorite
                "'CHECKED' INTEGER," + // 2: checked
                "'NOTE5' INTEGER," + // 3: note5
                "'ENT_ID' TEXT);"); // 4: entId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLns entity) {
        // A field that is null skips its bind; clearing first makes such a field land as NULL
        // rather than the value bound for the previous entity.
        stmt.clearBindings();
        // Runs ahead of the getters so any field it sets is included in the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Flags are written as 1 or 0; reading treats any non-zero value as true.
            stmt.bindLong(2, favorite ? 1L: 0L);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(3, checked ? 1L: 0L);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            stmt.bindLong(4, note5);
        }
 
        String entId = entity.getEntId();
        if (entId != null) {
            stmt.bindString(5, entId);
        }
    }

    @Override
    protected void attachEntity(MvLns entity) {
        super.attachEntity(entity);
        // After super attaches the entity, it receives this DAO's session, possibly null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only offset+0, the _id column, is read; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLns readEntity(Cursor cursor, int offset) {
        // Reads columns in creation order; for example CHECKED at offset 2 holding 0 yields false,
        // and a NULL NOTE5 at offset 3 yields null rather than 0.
        MvLns entity = new MvLns( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // favorite
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // checked
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // note5
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // entId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLns entity, int offset) {
        // Refreshes an existing MvLns in place, using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFavorite(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setChecked(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setNote5(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEntId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLns entity, long rowId) {
        // The rowid returned by SQLite doubles as _id because that column is INTEGER PRIMARY KEY;
        // storing it lets the entity be updated or deleted later by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLns entity) {
        // Null is returned for a null entity and for one whose id has not been assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks MvLns entities as mutable for the base DAO, consistent with the setter-based
        // readEntity.
        return true;
    }
    
}
