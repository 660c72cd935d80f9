/*
 * Maps ExternalEvent objects to rows of the EXTERNAL_EVENT SQLite table through the hooks
 * greenDAO's AbstractDao calls during inserts, updates and queries. createTable and dropTable
 * manage the table, bindValues turns an entity into statement parameters, and the two readEntity
 * methods turn a cursor row back into an entity. readKey, getKey and updateKeyAfterInsert handle
 * the Long primary key. The column order in createTable, the Property ordinals, the bind indices
 * and the cursor offsets must agree, so a column added in one place has to be added in all four.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ExternalEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EXTERNAL_EVENT".
*/
public class ExternalEventDao extends AbstractDao<ExternalEvent, Long> {

    /**
     * Must match the quoted table name written literally into the SQL of createTable and
     * dropTable.
     */
    public static final String TABLENAME = "EXTERNAL_EVENT";

    /**
     * Properties of entity ExternalEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in createTable and its cursor offset, while
         * bindValues binds at ordinal plus one because SQLite bind indices start at 1, so Name
         * (ordinal 2) binds at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        /**
         * Start and End are Dates but live in INTEGER columns as epoch milliseconds, converted in
         * bindValues and both readEntity methods.
         */
        public final static Property Start = new Property(6, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(7, java.util.Date.class, "end", false, "END");
        public final static Property Hall = new Property(8, String.class, "hall", false, "HALL");
        public final static Property Stand = new Property(9, String.class, "stand", false, "STAND");
        public final static Property ModuleId = new Property(10, String.class, "moduleId", false, "MODULE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    public ExternalEventDao(DaoConfig config) {
        super(config);
    }
    
    public ExternalEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error when the table already exists; with true
        // the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so aliases SQLite's rowid: an insert with a null id,
        // which bindValues leaves unbound, gets the next rowid, and updateKeyAfterInsert copies it
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'EXTERNAL_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVENT_ID' INTEGER," + // 1: eventId
                "'NAME' TEXT," + // 2: name
                "'URL' TEXT," + // 3: url
                "'ICON' TEXT," + // 4: icon
                "'DESC' TEXT," + // 5: desc
                "'START' INTEGER," + // 6: start
                "'END' INTEGER," + // 7: end
                "'HALL' TEXT," + // 8: hall
                "'STAND' TEXT," + // 9: stand
                "'MODULE_ID' TEXT);"); // 10: moduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXTERNAL_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExternalEvent entity) {
        // Clearing resets every parameter to NULL on this reused statement, so each null field
        // skipped below is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        // Bound as getTime() milliseconds; readEntity rebuilds it with new Date(long), so a Date
        // of 1000 ms comes back as 1000 ms.
        java.util.Date start = entity.getStart();
        if (start != null) {
            stmt.bindLong(7, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(8, end.getTime());
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(9, hall);
        }
 
        String stand = entity.getStand();
        if (stand != null) {
            stmt.bindString(10, stand);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(11, moduleId);
        }
    }

    @Override
    protected void attachEntity(ExternalEvent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset and returns null for a NULL key; offset is above
        // zero when this entity's columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExternalEvent readEntity(Cursor cursor, int offset) {
        // Reads eleven consecutive columns from offset; the constructor takes the first ten, and
        // moduleId is filled in afterwards through its setter.
        ExternalEvent entity = new ExternalEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // start
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // end
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hall
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // stand
        );
        entity.setModuleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExternalEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStart(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEnd(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setHall(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStand(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setModuleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExternalEvent entity, long rowId) {
        // Stores the row id SQLite assigned into the entity so the inserted object carries its
        // key, and returns it boxed.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExternalEvent entity) {
        // Gives null both for a null entity and for one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class these entities can be changed in place, which lets
        // it write keys back after insert.
        return true;
    }
    
}
