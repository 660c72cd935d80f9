/*
 * Stores rows of four nullable Long values (id, EVT_ID, SCH_ID, CATE_ID) in the SQLite table
 * ASCHEDULE_CATE through greenDAO's AbstractDao. createTable and dropTable manage the schema.
 * bindValues writes an entity into a reused statement, readEntity builds or refills one from a
 * cursor row, and updateKeyAfterInsert copies the generated row id back. Two lookups return every
 * row matching one CATE_ID or one SCH_ID. Each builds its query once and reuses it. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one
 * column order, so they must change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AScheduleCate;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ASCHEDULE_CATE".
*/
public class AScheduleCateDao extends AbstractDao<AScheduleCate, Long> {

    public static final String TABLENAME = "ASCHEDULE_CATE";

    /**
     * Properties of entity AScheduleCate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is also the cursor offset. Bind indexes
         * are that ordinal plus one. The last argument is the SQL name, and the key maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property SchId = new Property(2, Long.class, "schId", false, "SCH_ID");
        public final static Property CateId = new Property(3, Long.class, "cateId", false, "CATE_ID");
    };

    /**
     * Jackson is told to ignore this field. The field stays null when the one-argument constructor
     * is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Both queries are built lazily on first use under synchronized(this) and then cached for the
     * life of this DAO. Each has one parameter slot.
     */
    private Query<AScheduleCate> categoryScheduler_SchedulersQuery;
    private Query<AScheduleCate> scheduleItem_CategoriesQuery;

    public AScheduleCateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session, which attachEntity later hands to every entity the
     * base class attaches.
     */
    public AScheduleCateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with no id bound gets a
        // generated one. The other columns have no NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "'ASCHEDULE_CATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'SCH_ID' INTEGER," + // 2: schId
                "'CATE_ID' INTEGER);"); // 3: cateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASCHEDULE_CATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AScheduleCate entity) {
        // The statement is reused across entities, so clearing it first means a null field skipped
        // below binds NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The entity's hook runs before any getter is read, so whatever it sets on the fields is
        // what gets written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long schId = entity.getSchId();
        if (schId != null) {
            stmt.bindLong(3, schId);
        }
 
        Long cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindLong(4, cateId);
        }
    }

    @Override
    protected void attachEntity(AScheduleCate entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for a plain query
        // and higher when the columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AScheduleCate readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getLong cannot return null, and a NULL column
        // must come back as a null Long.
        AScheduleCate entity = new AScheduleCate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AScheduleCate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCateId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AScheduleCate entity, long rowId) {
        // Because _id aliases the rowid, the inserted row id is the primary key. For example,
        // inserting with id null into an empty table gives rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AScheduleCate entity) {
        // A null entity gives a null key instead of throwing, and so does an entity that has not
        // been inserted yet.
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
    
    /** Internal query to resolve the "schedulers" to-many relationship of CategoryScheduler. */
    public List<AScheduleCate> _queryCategoryScheduler_Schedulers(Long cateId) {
        // Only the check-and-build is locked, so two threads cannot both build the cached query.
        // Running it happens outside the lock.
        synchronized (this) {
            if (categoryScheduler_SchedulersQuery == null) {
                QueryBuilder<AScheduleCate> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0. The real id is set on the per-thread
                // copy below.
                queryBuilder.where(Properties.CateId.eq(null));
                categoryScheduler_SchedulersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter does
        // not race with other threads using the same cached query.
        Query<AScheduleCate> query = categoryScheduler_SchedulersQuery.forCurrentThread();
        // A null cateId turns the condition into CATE_ID = NULL, which SQL never matches, so the
        // result is an empty list.
        query.setParameter(0, cateId);
        return query.list();
    }

    /** Internal query to resolve the "categories" to-many relationship of ScheduleItem. */
    public List<AScheduleCate> _queryScheduleItem_Categories(Long schId) {
        synchronized (this) {
            if (scheduleItem_CategoriesQuery == null) {
                QueryBuilder<AScheduleCate> queryBuilder = queryBuilder();
                // This is the same pattern keyed on SCH_ID. It is independent of the category
                // query above and cached in its own field.
                queryBuilder.where(Properties.SchId.eq(null));
                scheduleItem_CategoriesQuery = queryBuilder.build();
            }
        }
        Query<AScheduleCate> query = scheduleItem_CategoriesQuery.forCurrentThread();
        query.setParameter(0, schId);
        return query.list();
    }

}
