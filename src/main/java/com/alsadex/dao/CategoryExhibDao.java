/*
 * Maps CategoryExhib objects to rows of the CATEGORY_EXHIB SQLite table and finds the rows whose
 * PARENT_ID points at a given category, which makes the table a tree of categories. bindValues
 * writes entity fields to statement arguments, and the readEntity pair rebuilds or refills an
 * entity from a cursor, all in the column order id, name, count, prio, evt_id, parentId. Integer
 * fields are widened to long for binding and read back with getInt. The children lookup caches one
 * built query and gives each thread its own copy to bind the parent key into.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.CategoryExhib;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "CATEGORY_EXHIB".
*/
public class CategoryExhibDao extends AbstractDao<CategoryExhib, Long> {

    public static final String TABLENAME = "CATEGORY_EXHIB";

    /**
     * Properties of entity CategoryExhib.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets and one less than the bind index. For example, ParentId
         * with ordinal 5 is read at offset + 5 and bound at index 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property Prio = new Property(3, Integer.class, "prio", false, "PRIO");
        public final static Property Evt_id = new Property(4, Long.class, "evt_id", false, "EVT_ID");
        /**
         * Holds another row's _id; the children query filters on this column.
         */
        public final static Property ParentId = new Property(5, Long.class, "parentId", false, "PARENT_ID");
    };

    /**
     * Kept only so attachEntity can pass it to entities; the annotation tells Jackson to ignore
     * it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily by _queryCategoryExhib_Children and reused afterwards; null before the first
     * call.
     */
    private Query<CategoryExhib> categoryExhib_ChildrenQuery;

    /**
     * This constructor leaves daoSession null, so attached entities receive null.
     */
    public CategoryExhibDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryExhibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation a no-op on an existing table; without it SQLite errors.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so leaving it NULL on insert lets
        // SQLite assign it.
        db.execSQL("CREATE TABLE " + constraint + "'CATEGORY_EXHIB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COUNT' INTEGER," + // 2: count
                "'PRIO' INTEGER," + // 3: prio
                "'EVT_ID' INTEGER," + // 4: evt_id
                "'PARENT_ID' INTEGER);"); // 5: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, a missing table makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATEGORY_EXHIB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CategoryExhib entity) {
        // Null fields are skipped. Clearing first makes them NULL instead of keeping a value from
        // an earlier use of the statement.
        stmt.clearBindings();
        // Runs before the getters, so its changes to the entity are what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            // The Integer is widened to long for binding; the value fits back into an int on read.
            stmt.bindLong(3, count);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(4, prio);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(5, evt_id);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            // A null parentId is stored as NULL.
            stmt.bindLong(6, parentId);
        }
    }

    /**
     * After base registration, the entity receives this DAO's session.
     */
    @Override
    protected void attachEntity(CategoryExhib entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the slice start; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CategoryExhib readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; isNull checks keep SQL NULL as Java null rather than a
        // primitive default.
        CategoryExhib entity = new CategoryExhib( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // count
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // prio
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // evt_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CategoryExhib entity, int offset) {
        // Refills an existing entity in place with the same mapping, overwriting every field
        // including id and parentId.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPrio(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEvt_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CategoryExhib entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so its id matches the stored _id; the
        // returned value is used as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CategoryExhib entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class these entities are changed in place, as updateKeyAfterInsert and
        // the setter-based readEntity do.
        return true;
    }
    
    /** Internal query to resolve the "children" to-many relationship of CategoryExhib. */
    public List<CategoryExhib> _queryCategoryExhib_Children(Long parentId) {
        // Synchronizing only the lazy build means the query is created once even if two threads
        // make the first call together.
        synchronized (this) {
            if (categoryExhib_ChildrenQuery == null) {
                QueryBuilder<CategoryExhib> queryBuilder = queryBuilder();
                // eq(null) reserves parameter index 0; the actual parent key is bound per call.
                queryBuilder.where(Properties.ParentId.eq(null));
                categoryExhib_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread Query instance, so binding the parameter cannot
        // clash with another thread.
        Query<CategoryExhib> query = categoryExhib_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        // Returns every row whose PARENT_ID equals the given id, or an empty list when there are
        // none.
        return query.list();
    }

}
