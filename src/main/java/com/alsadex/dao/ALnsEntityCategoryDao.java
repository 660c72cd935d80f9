/*
 * Persists ALnsEntityCategory rows, each linking a text entity id to a text category id, in the
 * ALNS_ENTITY_CATEGORY SQLite table through greenDAO. Writing goes through bindValues, which binds
 * the Long key and the two Strings. Reading goes through readKey and the readEntity overloads, and
 * updateKeyAfterInsert records the row id after an insert. Two query methods list the link rows
 * from either side: one by category id, one by entity id. Each of the two keeps its own lazily
 * built query.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ALnsEntityCategory;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ALNS_ENTITY_CATEGORY".
*/
public class ALnsEntityCategoryDao extends AbstractDao<ALnsEntityCategory, Long> {

    public static final String TABLENAME = "ALNS_ENTITY_CATEGORY";

    /**
     * Properties of entity ALnsEntityCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the other link tables, both ids here are String properties stored in TEXT
         * columns.
         */
        public final static Property IdEntity = new Property(1, String.class, "idEntity", false, "ID_ENTITY");
        public final static Property IdCategory = new Property(2, String.class, "idCategory", false, "ID_CATEGORY");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Two independent queries, one for each direction of the link. Each is built on first use of
     * its method.
     */
    private Query<ALnsEntityCategory> lnsCategory_ALnsEntityCategoryListQuery;
    private Query<ALnsEntityCategory> lnsEntity_ALnsEntityCategoryListQuery;

    public ALnsEntityCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session that attachEntity hands to entities. Otherwise the
     * field stays null.
     */
    public ALnsEntityCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ids are kept as TEXT and compared as text, so "7" and "07" count as different ids.
        db.execSQL("CREATE TABLE " + constraint + "'ALNS_ENTITY_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_ENTITY' TEXT," + // 1: idEntity
                "'ID_CATEGORY' TEXT);"); // 2: idCategory
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ALNS_ENTITY_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ALnsEntityCategory entity) {
        // Clearing resets all parameters to NULL, so a null idEntity or idCategory is written as
        // NULL rather than a leftover string from the last bind.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The id strings are bound with bindString into parameters 2 and 3, which match property
        // positions 1 and 2.
        String idEntity = entity.getIdEntity();
        if (idEntity != null) {
            stmt.bindString(2, idEntity);
        }
 
        String idCategory = entity.getIdCategory();
        if (idCategory != null) {
            stmt.bindString(3, idCategory);
        }
    }

    @Override
    protected void attachEntity(ALnsEntityCategory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ALnsEntityCategory readEntity(Cursor cursor, int offset) {
        // Reads the key with getLong and the two ids with getString, each at offset plus its
        // property position. A NULL column stays null.
        ALnsEntityCategory entity = new ALnsEntityCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idEntity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // idCategory
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ALnsEntityCategory entity, int offset) {
        // Same mapping as the constructing overload, applied through setters to an object that
        // already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdEntity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ALnsEntityCategory entity, long rowId) {
        // The row id SQLite assigned is stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ALnsEntityCategory entity) {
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
    
    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsCategory. */
    public List<ALnsEntityCategory> _queryLnsCategory_ALnsEntityCategoryList(String idCategory) {
        // Both query methods lock the same DAO instance, but only while checking and building
        // their query. Running the query happens outside the lock.
        synchronized (this) {
            if (lnsCategory_ALnsEntityCategoryListQuery == null) {
                QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
                // The null is a placeholder that the category id replaces at parameter index 0.
                queryBuilder.where(Properties.IdCategory.eq(null));
                lnsCategory_ALnsEntityCategoryListQuery = queryBuilder.build();
            }
        }
        // Each thread uses its own copy, so a call for category "A" and a concurrent call for
        // category "B" keep separate parameters.
        Query<ALnsEntityCategory> query = lnsCategory_ALnsEntityCategoryListQuery.forCurrentThread();
        query.setParameter(0, idCategory);
        return query.list();
    }

    /** Internal query to resolve the "aLnsEntityCategoryList" to-many relationship of LnsEntity. */
    public List<ALnsEntityCategory> _queryLnsEntity_ALnsEntityCategoryList(String idEntity) {
        synchronized (this) {
            if (lnsEntity_ALnsEntityCategoryListQuery == null) {
                QueryBuilder<ALnsEntityCategory> queryBuilder = queryBuilder();
                // Same pattern as the category query, filtering on ID_ENTITY instead. idEntity
                // "A1" returns the rows whose ID_ENTITY is exactly "A1".
                queryBuilder.where(Properties.IdEntity.eq(null));
                lnsEntity_ALnsEntityCategoryListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the shared query, whose parameter is set to this call's entity id.
        Query<ALnsEntityCategory> query = lnsEntity_ALnsEntityCategoryListQuery.forCurrentThread();
        query.setParameter(0, idEntity);
        return query.list();
    }

}
