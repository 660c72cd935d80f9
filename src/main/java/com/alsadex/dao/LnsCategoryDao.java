/*
 * Maps LnsCategory objects to the LNS_CATEGORY table, keyed by a text id that the entity supplies
 * instead of a database-assigned row id. Besides the usual binding and cursor reading, it serves
 * three one-to-many lookups over foreign-key text columns: by parent category, by field
 * description and by module. Each lookup builds its query once into its own field under this DAO's
 * lock. It then runs a per-thread copy with the given id as parameter 0. Child categories are
 * found by matching ID_CATEGORY_PARENT against a parent's ID, so parents and children live in this
 * one table.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsCategory;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_CATEGORY".
*/
public class LnsCategoryDao extends AbstractDao<LnsCategory, String> {

    /**
     * Matches the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LNS_CATEGORY";

    /**
     * Properties of entity LnsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is a String stored in a column named ID, not _id, and is never generated by
         * SQLite.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        /**
         * Color, Prio and Count are stored as INTEGER and read back with getInt.
         */
        public final static Property Color = new Property(3, Integer.class, "color", false, "COLOR");
        public final static Property Prio = new Property(4, Integer.class, "prio", false, "PRIO");
        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");
        /**
         * Long in the entity and read with getLong, unlike the Integer columns around it.
         */
        public final static Property DefaultSortId = new Property(6, Long.class, "defaultSortId", false, "DEFAULT_SORT_ID");
        public final static Property IdModule = new Property(7, String.class, "idModule", false, "ID_MODULE");
        /**
         * Holds the ID of another row in this same table; _queryLnsCategory_CategoriesChildren
         * searches on it.
         */
        public final static Property IdCategoryParent = new Property(8, String.class, "idCategoryParent", false, "ID_CATEGORY_PARENT");
        public final static Property IdFieldDescription = new Property(9, String.class, "idFieldDescription", false, "ID_FIELD_DESCRIPTION");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each of these three cached queries is built on first use by its matching _query method and
     * reused afterwards.
     */
    private Query<LnsCategory> lnsCategory_CategoriesChildrenQuery;
    private Query<LnsCategory> lnsFieldDescription_LnsCategoryListQuery;
    private Query<LnsCategory> lnsModule_LnsCategoryListQuery;

    /**
     * daoSession stays null with this constructor, so attachEntity hands null to each entity.
     */
    public LnsCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public LnsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so every insert needs the entity's id set. bindValues
        // leaves a null id unbound, and SQLite then rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_CATEGORY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ICON' TEXT," + // 2: icon
                "'COLOR' INTEGER," + // 3: color
                "'PRIO' INTEGER," + // 4: prio
                "'COUNT' INTEGER," + // 5: count
                "'DEFAULT_SORT_ID' INTEGER," + // 6: defaultSortId
                "'ID_MODULE' TEXT," + // 7: idModule
                "'ID_CATEGORY_PARENT' TEXT," + // 8: idCategoryParent
                "'ID_FIELD_DESCRIPTION' TEXT);"); // 9: idFieldDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of raising an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsCategory entity) {
        // Clearing first keeps a value bound for an earlier entity on this reused statement from
        // being written where this entity's field is null.
        stmt.clearBindings();
        // Called before the getters, so the values it sets are saved.
        entity.onBeforeSave();
 
        String id = entity.getId();
        // A null id is not bound, which the NOT NULL key column refuses.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(4, color);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(5, prio);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(6, count);
        }
 
        Long defaultSortId = entity.getDefaultSortId();
        if (defaultSortId != null) {
            // Bound as a long without narrowing, matching the Long property.
            stmt.bindLong(7, defaultSortId);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(8, idModule);
        }
 
        String idCategoryParent = entity.getIdCategoryParent();
        if (idCategoryParent != null) {
            stmt.bindString(9, idCategoryParent);
        }
 
        String idFieldDescription = entity.getIdFieldDescription();
        if (idFieldDescription != null) {
            stmt.bindString(10, idFieldDescription);
        }
    }

    @Override
    protected void attachEntity(LnsCategory entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of this entity's columns; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsCategory readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from ten columns starting at offset, so with offset 2 the id is
        // column 2 and idFieldDescription column 11.
        LnsCategory entity = new LnsCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // prio
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // count
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // defaultSortId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // idModule
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idCategoryParent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // idFieldDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsCategory entity, int offset) {
        // Refreshes the given entity in place, overwriting all ten fields, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPrio(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // getLong keeps the full 64-bit value of DEFAULT_SORT_ID.
        entity.setDefaultSortId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIdModule(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdCategoryParent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdFieldDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsCategory entity, long rowId) {
        // The key is the entity's own text id, so the SQLite row id passed in is ignored and
        // nothing on the entity changes.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsCategory entity) {
        // Null for a null entity or for one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type can be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "categoriesChildren" to-many relationship of LnsCategory. */
    public List<LnsCategory> _queryLnsCategory_CategoriesChildren(String idCategoryParent) {
        // Guards lazy construction so the query is built once even when threads race on first use.
        synchronized (this) {
            if (lnsCategory_CategoriesChildrenQuery == null) {
                QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0; the parent id is supplied per call
                // below.
                queryBuilder.where(Properties.IdCategoryParent.eq(null));
                lnsCategory_CategoriesChildrenQuery = queryBuilder.build();
            }
        }
        // A thread-local copy lets parameter 0 be set without disturbing other threads using the
        // same cached query.
        Query<LnsCategory> query = lnsCategory_CategoriesChildrenQuery.forCurrentThread();
        query.setParameter(0, idCategoryParent);
        // Returns the categories whose ID_CATEGORY_PARENT equals the given id.
        return query.list();
    }

    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsFieldDescription. */
    public List<LnsCategory> _queryLnsFieldDescription_LnsCategoryList(String idFieldDescription) {
        // Same lazy, locked construction as the children query, here for the field-description
        // relation.
        synchronized (this) {
            if (lnsFieldDescription_LnsCategoryListQuery == null) {
                QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdFieldDescription.eq(null));
                lnsFieldDescription_LnsCategoryListQuery = queryBuilder.build();
            }
        }
        Query<LnsCategory> query = lnsFieldDescription_LnsCategoryListQuery.forCurrentThread();
        // Parameter 0 becomes the field description id matched against ID_FIELD_DESCRIPTION.
        query.setParameter(0, idFieldDescription);
        return query.list();
    }

    /** Internal query to resolve the "lnsCategoryList" to-many relationship of LnsModule. */
    public List<LnsCategory> _queryLnsModule_LnsCategoryList(String idModule) {
        // Third cached query, built the same way, filtering on ID_MODULE.
        synchronized (this) {
            if (lnsModule_LnsCategoryListQuery == null) {
                QueryBuilder<LnsCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsCategoryListQuery = queryBuilder.build();
            }
        }
        Query<LnsCategory> query = lnsModule_LnsCategoryListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        // Returns the categories whose ID_MODULE equals idModule.
        return query.list();
    }

}
