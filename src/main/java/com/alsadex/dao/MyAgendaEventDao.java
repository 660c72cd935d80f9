/*
 * Stores MyAgendaEvent objects in the seven-column MY_AGENDA_EVENT table using greenDAO's
 * AbstractDao with a Long key. bindValues flattens an entity into insert or update parameters, and
 * readKey and the two readEntity methods rebuild fields from a cursor. Dates are stored as INTEGER
 * epoch milliseconds and turned back into java.util.Date on read. The column order in createTable,
 * the Property ordinals, the bind indices (ordinal plus one) and the cursor positions (offset plus
 * ordinal) must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA_EVENT".
*/
public class MyAgendaEventDao extends AbstractDao<MyAgendaEvent, Long> {

    public static final String TABLENAME = "MY_AGENDA_EVENT";

    /**
     * Properties of entity MyAgendaEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal given to each Property is its position in every row layout used below. Id
         * alone has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NAME_ID is a plain INTEGER column; the schema declares no foreign-key constraint on it.
         */
        public final static Property NameId = new Property(1, Long.class, "nameId", false, "NAME_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Both date properties are java.util.Date in Java and INTEGER in the table, converted by
         * getTime and new Date(long).
         */
        public final static Property StartDate = new Property(3, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(6, String.class, "targettype", false, "TARGETTYPE");
    };

    /**
     * This session reference is excluded from Jackson output. It is null when the DAO is built
     * with the one-argument constructor, and that null would then be passed on to entities by
     * attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaEventDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The optional "IF NOT EXISTS " carries its own trailing space, so the concatenation stays
        // valid SQL whichever way the flag is set.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME_ID' INTEGER," + // 1: nameId
                "'TITLE' TEXT," + // 2: title
                "'START_DATE' INTEGER," + // 3: startDate
                "'END_DATE' INTEGER," + // 4: endDate
                "'TARGET' TEXT," + // 5: target
                "'TARGETTYPE' TEXT);"); // 6: targettype
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaEvent entity) {
        // Clearing removes values left from the previous entity. Every null field below is skipped
        // and so written as NULL.
        stmt.clearBindings();
        // Called before any field is read, so changes this hook makes to the entity are included
        // in the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Leaving the id unbound lets SQLite assign the next row id, because '_id' is declared
        // INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(2, nameId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Example: a Date whose getTime() is 86400000 is stored as 86400000. Only the
            // millisecond instant is kept, not any time zone.
            stmt.bindLong(4, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate.getTime());
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(7, targettype);
        }
    }

    @Override
    protected void attachEntity(MyAgendaEvent entity) {
        super.attachEntity(entity);
        // Attaches the session to the entity once the base class has done its own attaching.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaEvent readEntity(Cursor cursor, int offset) {
        // Column i of this entity sits at offset + i. For example, with offset 0, START_DATE is
        // column 3 and becomes new Date(cursor.getLong(3)), while a NULL there gives a null
        // startDate.
        MyAgendaEvent entity = new MyAgendaEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // nameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // targettype
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaEvent entity, int offset) {
        // Refreshes the given instance field by field in the same order as the constructor
        // arguments, and overwrites a field with null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargettype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaEvent entity, long rowId) {
        // Writes the SQLite row id of the fresh insert back into the entity and also returns it as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaEvent entity) {
        // Returns null for a null entity rather than failing on getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update entities in place through their setters.
        return true;
    }
    
}
