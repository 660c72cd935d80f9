/*
 * Maps LnsSort objects to rows of the LNS_SORT table through greenDAO. It also serves two to-many
 * lookups: sorts of one field description and sorts of one module. bindValues writes fields into a
 * reused statement, leaving nulls as SQL NULL and turning the defaultSort flag into 1 or 0.
 * readEntity and readKey read fields back from a cursor starting at an offset.
 * updateKeyAfterInsert stores the new row id in the entity. Each lookup lazily builds one
 * parameterized query under this DAO's lock, then runs a per-thread copy with the caller's id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSort;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_SORT".
*/
public class LnsSortDao extends AbstractDao<LnsSort, Long> {

    /**
     * Table name greenDAO uses; it must agree with the SQL strings in createTable and dropTable.
     */
    public static final String TABLENAME = "LNS_SORT";

    /**
     * Properties of entity LnsSort.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key in column _id, an INTEGER PRIMARY KEY, so SQLite fills it in when the
         * entity's id is null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A second Long kept in its own INTEGER column; it is not the primary key, and the schema
         * adds no uniqueness to it.
         */
        public final static Property SortId = new Property(1, Long.class, "sortId", false, "SORT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property DefaultSort = new Property(4, Boolean.class, "defaultSort", false, "DEFAULT_SORT");
        /**
         * Text foreign value that _queryLnsModule_LnsSortList matches against.
         */
        public final static Property IdModule = new Property(5, String.class, "idModule", false, "ID_MODULE");
        /**
         * Text foreign value that _queryLnsFieldDescription_LnsSortList matches against.
         */
        public final static Property FieldDescriptionId = new Property(6, String.class, "fieldDescriptionId", false, "FIELD_DESCRIPTION_ID");
    };

    /**
     * Skipped by Jackson; it is null unless the two-argument constructor supplied a session, and
     * it is handed to entities in attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first lookup by field description and reused afterwards.
     */
    private Query<LnsSort> lnsFieldDescription_LnsSortListQuery;
    /**
     * Built on the first lookup by module and reused afterwards, independently of the other query.
     */
    private Query<LnsSort> lnsModule_LnsSortListQuery;

    public LnsSortDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Seven columns in ordinal order 0 to 6; the IF NOT EXISTS prefix is included only when
        // ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SORT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SORT_ID' INTEGER," + // 1: sortId
                "'NAME' TEXT," + // 2: name
                "'TYPE' TEXT," + // 3: type
                "'DEFAULT_SORT' INTEGER," + // 4: defaultSort
                "'ID_MODULE' TEXT," + // 5: idModule
                "'FIELD_DESCRIPTION_ID' TEXT);"); // 6: fieldDescriptionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSort entity) {
        // The statement is shared between rows, so it is cleared first and any field not bound
        // below becomes NULL.
        stmt.clearBindings();
        // Must come before the getters so any field changes the entity makes here are saved.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 as NULL and SQLite assigns the row id, which
        // updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sortId = entity.getSortId();
        if (sortId != null) {
            stmt.bindLong(2, sortId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Boolean defaultSort = entity.getDefaultSort();
        if (defaultSort != null) {
            // defaultSort is stored as 1 for true and 0 for false; null skips the bind and keeps
            // the column NULL.
            stmt.bindLong(5, defaultSort ? 1L: 0L);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(6, idModule);
        }
 
        String fieldDescriptionId = entity.getFieldDescriptionId();
        if (fieldDescriptionId != null) {
            stmt.bindString(7, fieldDescriptionId);
        }
    }

    @Override
    protected void attachEntity(LnsSort entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key is read from the column at offset, i.e. the first of this table's columns in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSort readEntity(Cursor cursor, int offset) {
        // Fields are read at offset + ordinal; defaultSort uses getShort != 0, so a stored 2 reads
        // as true and NULL as null.
        LnsSort entity = new LnsSort( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sortId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // defaultSort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idModule
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // fieldDescriptionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSort entity, int offset) {
        // Same mapping as the constructor path, applied to an instance that already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSortId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDefaultSort(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIdModule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFieldDescriptionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSort entity, long rowId) {
        // Stores the SQLite row id as the entity's key and returns it to greenDAO.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSort entity) {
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
        // Declares the entity modifiable so greenDAO can set its key after inserts.
        return true;
    }
    
    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsFieldDescription. */
    public List<LnsSort> _queryLnsFieldDescription_LnsSortList(String fieldDescriptionId) {
        // Checking and building happen together under the lock, so concurrent first calls create
        // the query once.
        synchronized (this) {
            if (lnsFieldDescription_LnsSortListQuery == null) {
                QueryBuilder<LnsSort> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set on each call below.
                queryBuilder.where(Properties.FieldDescriptionId.eq(null));
                lnsFieldDescription_LnsSortListQuery = queryBuilder.build();
            }
        }
        // A thread-local copy keeps this call's parameter from leaking into lookups on other
        // threads.
        Query<LnsSort> query = lnsFieldDescription_LnsSortListQuery.forCurrentThread();
        query.setParameter(0, fieldDescriptionId);
        return query.list();
    }

    /** Internal query to resolve the "lnsSortList" to-many relationship of LnsModule. */
    public List<LnsSort> _queryLnsModule_LnsSortList(String idModule) {
        // Same lazy, locked construction as the field-description lookup, but for the module
        // query.
        synchronized (this) {
            if (lnsModule_LnsSortListQuery == null) {
                QueryBuilder<LnsSort> queryBuilder = queryBuilder();
                // Parameter 0 filters ID_MODULE; the null is replaced on every call.
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsSortListQuery = queryBuilder.build();
            }
        }
        // Per-thread query instance, so concurrent callers with different module ids do not clash.
        Query<LnsSort> query = lnsModule_LnsSortListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

}
