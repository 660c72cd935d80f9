/*
 * Stores AProductCate entities in the APRODUCT_CATE SQLite table through greenDAO's AbstractDao.
 * Each row holds three nullable integer ids, EVT_ID, PDT_ID and CATE_ID, beside the _id key.
 * bindValues writes statement slots 1 to 4 and readEntity reads cursor columns offset+0 to
 * offset+3, both in the order of the Property ordinals and createTable, which must stay aligned.
 * Two lazily built queries, cached in fields under the DAO's lock, list rows from either side: by
 * CATE_ID or by PDT_ID.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AProductCate;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "APRODUCT_CATE".
*/
public class AProductCateDao extends AbstractDao<AProductCate, Long> {

    public static final String TABLENAME = "APRODUCT_CATE";

    /**
     * Properties of entity AProductCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are cursor offsets within a row; bind slots are ordinal plus one, so PdtId
         * (ordinal 2) binds at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property PdtId = new Property(2, Long.class, "pdtId", false, "PDT_ID");
        public final static Property CateId = new Property(3, Long.class, "cateId", false, "CATE_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Both queries remain null until their method's first call and are reused afterwards.
     */
    private Query<AProductCate> categoryProduct_ProductsQuery;
    private Query<AProductCate> product_CategoriesQuery;

    /**
     * daoSession is left null here, so entities attached later get a null session.
     */
    public AProductCateDao(DaoConfig config) {
        super(config);
    }
    
    public AProductCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared INTEGER PRIMARY KEY becomes the SQLite rowid and is assigned on insert when
        // left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'APRODUCT_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'PDT_ID' INTEGER," + // 2: pdtId
                "'CATE_ID' INTEGER);"); // 3: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APRODUCT_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AProductCate entity) {
        // Clearing a reused statement makes every field skipped below bind as NULL rather than
        // keeping a stale value.
        stmt.clearBindings();
        // Called before the getters so the bound values include any change it makes.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long pdtId = entity.getPdtId();
        if (pdtId != null) {
            stmt.bindLong(3, pdtId);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(4, cateId);
        }
    }

    @Override
    protected void attachEntity(AProductCate entity) {
        super.attachEntity(entity);
        // Stores the DAO's session on the entity after the base hook runs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 unless they follow a joined
        // table's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AProductCate readEntity(Cursor cursor, int offset) {
        AProductCate entity = new AProductCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pdtId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AProductCate entity, int offset) {
        // Overwrites every field of the passed entity, with null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPdtId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AProductCate entity, long rowId) {
        // Puts the new rowid into the entity so later updates and deletes can target the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AProductCate entity) {
        // Both a null entity and an uninserted one give null.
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
    
    /** Internal query to resolve the "products" to-many relationship of CategoryProduct. */
    public List<AProductCate> _queryCategoryProduct_Products(Long cateId) {
        // The lock guards only the lazy build; eq(null) reserves the parameter that setParameter
        // fills.
        synchronized (this) {
            if (categoryProduct_ProductsQuery == null) {
                QueryBuilder<AProductCate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CateId.eq(null));
                categoryProduct_ProductsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's cateId separate from other threads' calls.
        Query<AProductCate> query = categoryProduct_ProductsQuery.forCurrentThread();
        query.setParameter(0, cateId);
        // Returns every row whose CATE_ID equals cateId, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "categories" to-many relationship of Product. */
    public List<AProductCate> _queryProduct_Categories(Long pdtId) {
        // Same pattern filtering on PDT_ID, so a row with both ids set is found from the product
        // side as well as the category side.
        synchronized (this) {
            if (product_CategoriesQuery == null) {
                QueryBuilder<AProductCate> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PdtId.eq(null));
                product_CategoriesQuery = queryBuilder.build();
            }
        }
        Query<AProductCate> query = product_CategoriesQuery.forCurrentThread();
        query.setParameter(0, pdtId);
        // Returns every row whose PDT_ID equals pdtId, or an empty list when none match.
        return query.list();
    }

}
