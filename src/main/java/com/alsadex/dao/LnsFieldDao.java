/*
 * Maps LnsField objects to and from rows of the LNS_FIELD table for greenDAO. bindValues fills
 * insert and update statements, and readKey and readEntity rebuild objects from cursor rows. A row
 * holds DATE_VALUE, STRING_VALUE, STRING_ARRAY_VALUE, INT_VALUE, DOUBLE_VALUE and BOOLEAN_VALUE
 * columns plus two TEXT references, ID_ENTITY and ID_FIELD_DESCRIPTION. Two queries, each built on
 * first use and then reused, list fields by one of those references. The key is a Long in an
 * INTEGER PRIMARY KEY column, so SQLite can assign it, and updateKeyAfterInsert copies it back
 * into the entity. Properties ordinals, the createTable column order, bind indexes and cursor
 * offsets must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsField;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_FIELD".
*/
public class LnsFieldDao extends AbstractDao<LnsField, Long> {

    public static final String TABLENAME = "LNS_FIELD";

    /**
     * Properties of entity LnsField.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id rather than ID. It is ordinal 0, like every other key in
         * these DAOs.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DateValue = new Property(1, java.util.Date.class, "dateValue", false, "DATE_VALUE");
        public final static Property StringValue = new Property(2, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property StringArrayValue = new Property(3, String.class, "stringArrayValue", false, "STRING_ARRAY_VALUE");
        public final static Property IntValue = new Property(4, Integer.class, "intValue", false, "INT_VALUE");
        public final static Property DoubleValue = new Property(5, Double.class, "doubleValue", false, "DOUBLE_VALUE");
        public final static Property BooleanValue = new Property(6, Boolean.class, "booleanValue", false, "BOOLEAN_VALUE");
        public final static Property IdEntity = new Property(7, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdFieldDescription = new Property(8, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * One query per relation, each created on its first use by the matching _query method and
     * reused afterwards.
     */
    private Query<LnsField> lnsEntity_LnsFieldListQuery;
    private Query<LnsField> lnsFieldDescription_LnsFieldListQuery;

    public LnsFieldDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it is SQLite's row id. Inserting with no
        // id lets SQLite pick one instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DATE_VALUE' INTEGER," + // 1: dateValue
                "'STRING_VALUE' TEXT," + // 2: stringValue
                "'STRING_ARRAY_VALUE' TEXT," + // 3: stringArrayValue
                "'INT_VALUE' INTEGER," + // 4: intValue
                "'DOUBLE_VALUE' REAL," + // 5: doubleValue
                "'BOOLEAN_VALUE' INTEGER," + // 6: booleanValue
                "'ID_ENTITY' TEXT," + // 7: idEntity
                "'ID_FIELD_DESCRIPTION' TEXT);"); // 8: idFieldDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsField entity) {
        // Clearing removes the previous entity's values, so a null field below is written as NULL
        // rather than left over.
        stmt.clearBindings();
        // Called before the getters, so its changes to the entity are what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds nothing, and SQLite then assigns the next row id during insert.
            stmt.bindLong(1, id);
        }
 
        java.util.Date dateValue = entity.getDateValue();
        if (dateValue != null) {
            // The Date is stored as epoch milliseconds. For example, getTime() 1500 is stored as
            // 1500 and read back as new Date(1500).
            stmt.bindLong(2, dateValue.getTime());
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(3, stringValue);
        }
 
        String stringArrayValue = entity.getStringArrayValue();
        if (stringArrayValue != null) {
            stmt.bindString(4, stringArrayValue);
        }
 
        Integer intValue = entity.getIntValue();
        if (intValue != null) {
            stmt.bindLong(5, intValue);
        }
 
        Double doubleValue = entity.getDoubleValue();
        if (doubleValue != null) {
            stmt.bindDouble(6, doubleValue);
        }
 
        Boolean booleanValue = entity.getBooleanValue();
        if (booleanValue != null) {
            // Stored as 1 or 0. On reading, any nonzero short counts as true.
            stmt.bindLong(7, booleanValue ? 1L: 0L);
        }
 
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(8, idEntity);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(9, idFieldDescription);
        }
    }

    @Override
    protected void attachEntity(LnsField entity) {
        super.attachEntity(entity);
        // The session is null if this DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id, for example from a row read through a join, comes back as null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsField readEntity(Cursor cursor, int offset) {
        // Nine columns from offset on. With offset 3, _id is read from column 3 and
        // ID_FIELD_DESCRIPTION from column 11.
        LnsField entity = new LnsField( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dateValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stringValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stringArrayValue
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // intValue
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // doubleValue
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // booleanValue
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idEntity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // idFieldDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsField entity, int offset) {
        // Overwrites all fields of an existing object, including clearing ones whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateValue(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setStringValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStringArrayValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntValue(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDoubleValue(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setBooleanValue(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIdEntity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdFieldDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsField entity, long rowId) {
        // Copies the row id into the entity so it can be updated or deleted later. For example, an
        // insert that SQLite gives row id 42 leaves getId() at 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsField entity) {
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
    
    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsEntity. */
    public List<LnsField> _queryLnsEntity_LnsFieldList(String idEntity) {
        // The builder's eq(null) only reserves parameter 0. Locking here ensures the shared query
        // is built once.
        synchronized (this) {
            if (lnsEntity_LnsFieldListQuery == null) {
                QueryBuilder<LnsField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdEntity.eq(null));
                lnsEntity_LnsFieldListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setting parameter 0 to idEntity affects only this
        // call. The result holds every row whose ID_ENTITY equals it.
        Query<LnsField> query = lnsEntity_LnsFieldListQuery.forCurrentThread();
        query.setParameter(0, idEntity);
        return query.list();
    }

    /** Internal query to resolve the "lnsFieldList" to-many relationship of LnsFieldDescription. */
    public List<LnsField> _queryLnsFieldDescription_LnsFieldList(String idFieldDescription) {
        synchronized (this) {
            if (lnsFieldDescription_LnsFieldListQuery == null) {
                QueryBuilder<LnsField> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdFieldDescription.eq(null));
                lnsFieldDescription_LnsFieldListQuery = queryBuilder.build();
            }
        }
        // Same pattern as the ID_ENTITY lookup, but with a separate cached query that filters on
        // ID_FIELD_DESCRIPTION.
        Query<LnsField> query = lnsFieldDescription_LnsFieldListQuery.forCurrentThread();
        query.setParameter(0, idFieldDescription);
        return query.list();
    }

}
