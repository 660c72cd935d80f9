/*
 * Links MyAgendaGroup objects to the two-column MY_AGENDA_GROUP table through greenDAO's
 * AbstractDao. The key is a Long stored in '_id' next to a NAME text column. bindValues writes an
 * entity as statement parameters 1 and 2, and readEntity reads columns offset and offset + 1 back.
 * The column order in createTable must stay in step with the Property ordinals, the bind indices
 * and the cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA_GROUP".
*/
public class MyAgendaGroupDao extends AbstractDao<MyAgendaGroup, Long> {

    public static final String TABLENAME = "MY_AGENDA_GROUP";

    /**
     * Properties of entity MyAgendaGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key '_id' and ordinal 1 is NAME. These ordinals are the cursor
         * positions counted from offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    };

    /**
     * This field is kept out of Jackson serialization. It is null unless the two-argument
     * constructor supplied a session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaGroupDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds "IF NOT EXISTS " so an existing table is left alone; passing false
        // makes the statement fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaGroup entity) {
        // Clearing drops bindings from the previous use of the statement, so a skipped null field
        // ends up NULL rather than keeping an old value.
        stmt.clearBindings();
        // This hook runs before the getters are read, so anything it sets on the entity is
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // With no id bound, SQLite gives the row a new id, since '_id' is an INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected void attachEntity(MyAgendaGroup entity) {
        super.attachEntity(entity);
        // Hands the stored session to the entity after the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so the key is read from there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaGroup readEntity(Cursor cursor, int offset) {
        // Example with offset 4: the id comes from column 4 and the name from column 5. A NULL in
        // either column gives null.
        MyAgendaGroup entity = new MyAgendaGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaGroup entity, int offset) {
        // Overwrites the fields of an existing instance in place, using the same two columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaGroup entity, long rowId) {
        // Stores the inserted row's id on the entity so later updates and deletes find the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaGroup entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be refreshed in
        // place.
        return true;
    }
    
}
