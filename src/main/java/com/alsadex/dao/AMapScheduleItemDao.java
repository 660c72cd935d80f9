/*
 * Stores AMapScheduleItem entities in the AMAP_SCHEDULE_ITEM SQLite table through greenDAO's
 * AbstractDao. Each row holds two nullable integer ids, MAP_ID and SCH_ID, and two nullable REAL
 * coordinates, X and Y, beside the _id key. bindValues writes an entity into statement slots 1 to
 * 5, and readEntity reads it back from cursor columns offset+0 to offset+4. Both follow the
 * Property ordinals and createTable's column order, so the three must change together. Two lazily
 * built queries, cached in fields and guarded by the DAO's own lock, list rows by MAP_ID or by
 * SCH_ID.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AMapScheduleItem;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "AMAP_SCHEDULE_ITEM".
*/
public class AMapScheduleItemDao extends AbstractDao<AMapScheduleItem, Long> {

    public static final String TABLENAME = "AMAP_SCHEDULE_ITEM";

    /**
     * Properties of entity AMapScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, Long.class, "mapId", false, "MAP_ID");
        public final static Property SchId = new Property(2, Long.class, "schId", false, "SCH_ID");
        /**
         * X and Y are Float in Java but REAL, an 8-byte double, in SQLite, so they widen on write
         * and narrow again on read.
         */
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Both queries stay null until their method's first call builds them, and are reused
     * afterwards.
     */
    private Query<AMapScheduleItem> plan_SchedulersQuery;
    private Query<AMapScheduleItem> scheduleItem_MapsQuery;

    /**
     * Leaves daoSession null, so attachEntity then hands entities a null session.
     */
    public AMapScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    public AMapScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the SQLite rowid, so inserting with a null id lets SQLite
        // choose the key.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_SCHEDULE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAP_ID' INTEGER," + // 1: mapId
                "'SCH_ID' INTEGER," + // 2: schId
                "'X' REAL," + // 3: x
                "'Y' REAL);"); // 4: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_SCHEDULE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapScheduleItem entity) {
        // Reused statements keep old bindings, so clearing first makes each null field below end
        // up as NULL instead of the previous row's value.
        stmt.clearBindings();
        // Called before the getters, so any change it makes to the entity is what gets bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(2, mapId);
        }
 
        Long schId = entity.getSchId();
        if (schId != null) {
            stmt.bindLong(3, schId);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // bindDouble widens the float: 0.1f is stored as 0.10000000149011612, and getFloat on
            // read narrows it back to 0.1f.
            stmt.bindDouble(4, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(5, y);
        }
    }

    @Override
    protected void attachEntity(AMapScheduleItem entity) {
        super.attachEntity(entity);
        // Gives the entity the session held by this DAO, which is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, 0 unless the columns
        // follow another table's in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMapScheduleItem readEntity(Cursor cursor, int offset) {
        AMapScheduleItem entity = new AMapScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapScheduleItem entity, int offset) {
        // Refreshes an existing entity in place; every field is overwritten, with NULL columns
        // becoming null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapScheduleItem entity, long rowId) {
        // Writes the SQLite-assigned rowid back into the entity so it is keyed for later updates
        // and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapScheduleItem entity) {
        // Gives null both for a null entity and for one not yet inserted.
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
    
    /** Internal query to resolve the "schedulers" to-many relationship of Plan. */
    public List<AMapScheduleItem> _queryPlan_Schedulers(Long mapId) {
        // The lock covers only the one-time build; eq(null) leaves a parameter slot that
        // setParameter fills on each call.
        synchronized (this) {
            if (plan_SchedulersQuery == null) {
                QueryBuilder<AMapScheduleItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapId.eq(null));
                plan_SchedulersQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter from clashing with concurrent callers.
        Query<AMapScheduleItem> query = plan_SchedulersQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    /** Internal query to resolve the "maps" to-many relationship of ScheduleItem. */
    public List<AMapScheduleItem> _queryScheduleItem_Maps(Long schId) {
        // Same lazy pattern as the query above but filtering on SCH_ID; a row with both ids set
        // can be returned by both queries.
        synchronized (this) {
            if (scheduleItem_MapsQuery == null) {
                QueryBuilder<AMapScheduleItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SchId.eq(null));
                scheduleItem_MapsQuery = queryBuilder.build();
            }
        }
        Query<AMapScheduleItem> query = scheduleItem_MapsQuery.forCurrentThread();
        query.setParameter(0, schId);
        // Returns every row whose SCH_ID equals schId, or an empty list.
        return query.list();
    }

}
