/*
 * Persists PushNotification objects in the SQLite table PUSH_NOTIFICATION through greenDAO's
 * AbstractDao, using eight columns in the order of the Properties ordinals. Strings are stored as
 * TEXT, while the Date and the two Integer fields go into INTEGER columns. bindValues turns the
 * date into epoch milliseconds and both readEntity methods rebuild it, so a date makes the round
 * trip as a single long. updateKeyAfterInsert and getKey connect each object to its _id row.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.PushNotification;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PUSH_NOTIFICATION".
*/
public class PushNotificationDao extends AbstractDao<PushNotification, Long> {

    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        /**
         * Declared with java.util.Date but stored in an INTEGER column as milliseconds since the
         * epoch.
         */
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
        public final static Property Module = new Property(4, String.class, "module", false, "MODULE");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property PushCode = new Property(6, Integer.class, "pushCode", false, "PUSH_CODE");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    };

    /**
     * Ignored by Jackson; it holds the session passed to entities in attachEntity and stays null
     * with the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PushNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it, an existing
        // PUSH_NOTIFICATION table makes the statement fail.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_NOTIFICATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'DATE' INTEGER," + // 3: date
                "'MODULE' TEXT," + // 4: module
                "'TARGET' TEXT," + // 5: target
                "'PUSH_CODE' INTEGER," + // 6: pushCode
                "'STATUS' INTEGER);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; otherwise the drop fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        // Resets all eight parameters to NULL, because the null checks below bind only non-null
        // fields and would otherwise leave the previous entity's values in place.
        stmt.clearBindings();
        // Lets the entity adjust its fields before any getter is read.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An unbound id stays NULL, so an insert receives a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // getTime gives milliseconds since 1970 UTC; a Date 1500 ms after the epoch is stored
            // as 1500.
            stmt.bindLong(4, date.getTime());
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(5, module);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        Integer pushCode = entity.getPushCode();
        if (pushCode != null) {
            // pushCode and status are widened from Integer to long when bound and narrowed back
            // with getInt when read.
            stmt.bindLong(7, pushCode);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
    }

    @Override
    protected void attachEntity(PushNotification entity) {
        super.attachEntity(entity);
        // Hands the entity the session held by this DAO after the base hook runs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor; _id is always the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushNotification readEntity(Cursor cursor, int offset) {
        // new Date(long) reverses getTime above, so a stored 1500 becomes the same instant again;
        // a NULL DATE column gives a null date.
        PushNotification entity = new PushNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // module
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // pushCode
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        // Refreshes an existing object field by field in the same column order, replacing every
        // value, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setModule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PushNotification entity, long rowId) {
        // Writes SQLite's new row id into the entity, which equals _id because that column is an
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushNotification entity) {
        // Gives null for a null entity as well as for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the base class to update PushNotification objects in place.
        return true;
    }
    
}
