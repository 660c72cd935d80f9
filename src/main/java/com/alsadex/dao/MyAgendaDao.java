/*
 * Maps MyAgenda objects to rows of the MY_AGENDA SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. Writes pass through bindValues, which turns entity fields into statement
 * parameters, and reads pass through readKey and the two readEntity methods, which turn cursor
 * columns back into fields. The Properties ordinals, the CREATE TABLE column order, the bind
 * indices and the cursor offsets all follow one sequence, so a column that is added or moved must
 * change in every one of them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgenda;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA".
*/
public class MyAgendaDao extends AbstractDao<MyAgenda, Long> {

    public static final String TABLENAME = "MY_AGENDA";

    /**
     * Properties of entity MyAgenda.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor column counted from offset, and the bind index is
         * the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver = new Property(1, String.class, "driver", false, "DRIVER");
        public final static Property Help = new Property(2, String.class, "help", false, "HELP");
        /**
         * RAZ is a Boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property Raz = new Property(3, Boolean.class, "raz", false, "RAZ");
    };

    /**
     * Jackson skips this reference when serializing. It stays null if the one-argument constructor
     * is used, and attachEntity passes it to each entity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS 'MY_AGENDA' (...". With
        // false the clause is left out, so creating a table that already exists makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DRIVER' TEXT," + // 1: driver
                "'HELP' TEXT," + // 2: help
                "'RAZ' INTEGER);"); // 3: raz
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgenda entity) {
        // The statement is reused, so old values are cleared first. A null field is then simply
        // not bound, and SQLite treats an unbound parameter as NULL.
        stmt.clearBindings();
        // This hook runs before any getter is read, so whatever it changes on the entity is what
        // gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. Because '_id' is an INTEGER PRIMARY KEY, SQLite then
        // assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(2, driver);
        }
 
        String help = entity.getHelp();
        if (help != null) {
            stmt.bindString(3, help);
        }
 
        Boolean raz = entity.getRaz();
        if (raz != null) {
            // true binds 1 and false binds 0, while null binds nothing and the column stays NULL.
            stmt.bindLong(4, raz ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MyAgenda entity) {
        super.attachEntity(entity);
        // After the base class has registered the entity, this links it to the session kept by the
        // two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. It is 0 for a plain query and
        // larger when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgenda readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2, driver from 3, help from 4 and raz from 5. Any
        // non-zero integer in RAZ reads as true, so a stored 7 becomes true.
        MyAgenda entity = new MyAgenda( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driver
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // help
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // raz
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgenda entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructing readEntity, and sets a field to null wherever its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHelp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRaz(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgenda entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Copying it back keeps the entity's key
        // equal to its row's '_id'.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgenda entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity has setters, which the in-place
        // readEntity relies on.
        return true;
    }
    
}
