/*
 * Persists MyAgendaForm objects in the MY_AGENDA_FORM SQLite table through greenDAO's AbstractDao,
 * using the Long '_id' as key. bindValues writes the six fields as statement parameters in column
 * order, and readEntity reads them back from a cursor starting at a given offset. The Boolean
 * SECURE value is stored as an INTEGER 1 or 0, and NULL is kept distinct from false in both
 * directions. Any schema change must keep createTable, Properties, bindValues and both readEntity
 * methods in the same column order.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaForm;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_AGENDA_FORM".
*/
public class MyAgendaFormDao extends AbstractDao<MyAgendaForm, Long> {

    public static final String TABLENAME = "MY_AGENDA_FORM";

    /**
     * Properties of entity MyAgendaForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 5 match the CREATE TABLE order. The bind index for each is its
         * ordinal plus one, so FieldId (ordinal 4) binds at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MYAGENDA_ID is an INTEGER column with no foreign-key constraint declared in the schema.
         */
        public final static Property MyagendaId = new Property(1, Long.class, "myagendaId", false, "MYAGENDA_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property FieldId = new Property(4, String.class, "fieldId", false, "FIELD_ID");
        /**
         * SECURE is a nullable Boolean, so a stored row can hold true, false or NULL.
         */
        public final static Property Secure = new Property(5, Boolean.class, "secure", false, "SECURE");
    };

    /**
     * Jackson leaves this field out of serialized output. It is assigned only by the two-argument
     * constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaFormDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is quoted in the SQL, and the column list order here fixes the cursor
        // positions used by readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_FORM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MYAGENDA_ID' INTEGER," + // 1: myagendaId
                "'TYPE' TEXT," + // 2: type
                "'NAME' TEXT," + // 3: name
                "'FIELD_ID' TEXT," + // 4: fieldId
                "'SECURE' INTEGER);"); // 5: secure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_FORM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaForm entity) {
        // Bindings are cleared before binding because the statement is reused; a null field is
        // then left unbound, which SQLite reads as NULL.
        stmt.clearBindings();
        // The entity's pre-save hook runs before its values are read, so its effects reach the
        // database.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Without an id the parameter stays NULL, and SQLite assigns a row id because '_id' is
            // an INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long myagendaId = entity.getMyagendaId();
        if (myagendaId != null) {
            stmt.bindLong(2, myagendaId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindString(5, fieldId);
        }
 
        Boolean secure = entity.getSecure();
        if (secure != null) {
            // Maps true to 1 and false to 0. A null secure is skipped, so the row keeps NULL and
            // is not turned into false.
            stmt.bindLong(6, secure ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(MyAgendaForm entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session stored by the two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key found at the first column of this entity's block, or null if that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaForm readEntity(Cursor cursor, int offset) {
        // Example with offset 1: id comes from column 1 and secure from column 6. getShort(6) != 0
        // turns 1 into true, 0 into false and any other non-zero value into true.
        MyAgendaForm entity = new MyAgendaForm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // myagendaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fieldId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // secure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaForm entity, int offset) {
        // Updates an existing instance in place with the same mapping as the constructing
        // readEntity, so NULL columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyagendaId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFieldId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSecure(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaForm entity, long rowId) {
        // rowId is what SQLite assigned or accepted on insert, and it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaForm entity) {
        // A null entity produces a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class the entity can be updated in place through its
        // setters.
        return true;
    }
    
}
