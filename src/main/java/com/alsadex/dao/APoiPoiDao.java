/*
 * Stores APoiPoi entities in the APOI_POI SQLite table through greenDAO's AbstractDao. Each row
 * pairs a start POI and map id with an end POI and map id, plus a nullable REAL dist, beside the
 * _id key. bindValues fills statement slots 1 to 6 and readEntity reads cursor columns offset+0 to
 * offset+5. Both follow the Property ordinals and createTable's column order, so all must change
 * together. Four lazily built queries, one per id column, are cached in fields and built under the
 * DAO's own lock; each lists rows matching a single value in its column.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.APoiPoi;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "APOI_POI".
*/
public class APoiPoiDao extends AbstractDao<APoiPoi, Long> {

    public static final String TABLENAME = "APOI_POI";

    /**
     * Properties of entity APoiPoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's offset in a cursor row; its bind slot is one higher, so
         * Dist (ordinal 5) binds at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PoiStart = new Property(1, Long.class, "poiStart", false, "POI_START");
        public final static Property MapStart = new Property(2, Long.class, "mapStart", false, "MAP_START");
        public final static Property PoiEnd = new Property(3, Long.class, "poiEnd", false, "POI_END");
        public final static Property MapEnd = new Property(4, Long.class, "mapEnd", false, "MAP_END");
        /**
         * dist is a Float in Java but REAL (a double) in SQLite, so it widens on write and narrows
         * on read.
         */
        public final static Property Dist = new Property(5, Float.class, "dist", false, "DIST");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each query is null until its method first runs, then reused; one filters on each of POI_END,
     * POI_START, MAP_END and MAP_START.
     */
    private Query<APoiPoi> aMapPoi_EndPoisQuery;
    private Query<APoiPoi> aMapPoi_StartPoisQuery;
    private Query<APoiPoi> plan_EndMapsQuery;
    private Query<APoiPoi> plan_StartMapsQuery;

    /**
     * With this constructor daoSession stays null, so attachEntity passes null to entities.
     */
    public APoiPoiDao(DaoConfig config) {
        super(config);
    }
    
    public APoiPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the rowid, so an insert without an id gets one from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'APOI_POI' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POI_START' INTEGER," + // 1: poiStart
                "'MAP_START' INTEGER," + // 2: mapStart
                "'POI_END' INTEGER," + // 3: poiEnd
                "'MAP_END' INTEGER," + // 4: mapEnd
                "'DIST' REAL);"); // 5: dist
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APOI_POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, APoiPoi entity) {
        // Clearing a reused statement makes every field skipped below bind as NULL rather than the
        // prior row's value.
        stmt.clearBindings();
        // Runs before the getters, so any changes it makes are what get bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long poiStart = entity.getPoiStart();
        if (poiStart != null) {
            stmt.bindLong(2, poiStart);
        }
 
        Long mapStart = entity.getMapStart();
        if (mapStart != null) {
            stmt.bindLong(3, mapStart);
        }
 
        Long poiEnd = entity.getPoiEnd();
        if (poiEnd != null) {
            stmt.bindLong(4, poiEnd);
        }
 
        Long mapEnd = entity.getMapEnd();
        if (mapEnd != null) {
            stmt.bindLong(5, mapEnd);
        }
 
        Float dist = entity.getDist();
        if (dist != null) {
            // bindDouble widens the float: a dist of 0.1f is stored as 0.10000000149011612 and
            // read back by getFloat as 0.1f.
            stmt.bindDouble(6, dist);
        }
    }

    @Override
    protected void attachEntity(APoiPoi entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor, 0 for a plain select.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public APoiPoi readEntity(Cursor cursor, int offset) {
        APoiPoi entity = new APoiPoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiStart
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // mapStart
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // poiEnd
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // mapEnd
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5) // dist
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, APoiPoi entity, int offset) {
        // Refreshes the entity in place; each NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMapStart(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPoiEnd(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMapEnd(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDist(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(APoiPoi entity, long rowId) {
        // Writes the SQLite-assigned rowid into the entity so it can be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(APoiPoi entity) {
        // A null entity, or one never inserted, yields a null key.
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
    
    /** Internal query to resolve the "endPois" to-many relationship of AMapPoi. */
    public List<APoiPoi> _queryAMapPoi_EndPois(Long poiEnd) {
        // Only the one-time build is locked; eq(null) is the placeholder that setParameter
        // replaces on each call.
        synchronized (this) {
            if (aMapPoi_EndPoisQuery == null) {
                QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PoiEnd.eq(null));
                aMapPoi_EndPoisQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so concurrent callers do not overwrite
        // each other's parameter.
        Query<APoiPoi> query = aMapPoi_EndPoisQuery.forCurrentThread();
        query.setParameter(0, poiEnd);
        // Lists rows whose POI_END equals poiEnd; a row is also found by _queryAMapPoi_StartPois
        // through its POI_START.
        return query.list();
    }

    /** Internal query to resolve the "startPois" to-many relationship of AMapPoi. */
    public List<APoiPoi> _queryAMapPoi_StartPois(Long poiStart) {
        // Same lazy build as above but filtering on POI_START.
        synchronized (this) {
            if (aMapPoi_StartPoisQuery == null) {
                QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PoiStart.eq(null));
                aMapPoi_StartPoisQuery = queryBuilder.build();
            }
        }
        Query<APoiPoi> query = aMapPoi_StartPoisQuery.forCurrentThread();
        query.setParameter(0, poiStart);
        // Returns every row whose POI_START equals poiStart, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "endMaps" to-many relationship of Plan. */
    public List<APoiPoi> _queryPlan_EndMaps(Long mapEnd) {
        // Built once, filtering on MAP_END rather than on a POI column.
        synchronized (this) {
            if (plan_EndMapsQuery == null) {
                QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapEnd.eq(null));
                plan_EndMapsQuery = queryBuilder.build();
            }
        }
        Query<APoiPoi> query = plan_EndMapsQuery.forCurrentThread();
        query.setParameter(0, mapEnd);
        // Returns every row whose MAP_END equals mapEnd.
        return query.list();
    }

    /** Internal query to resolve the "startMaps" to-many relationship of Plan. */
    public List<APoiPoi> _queryPlan_StartMaps(Long mapStart) {
        // Built once, filtering on MAP_START.
        synchronized (this) {
            if (plan_StartMapsQuery == null) {
                QueryBuilder<APoiPoi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapStart.eq(null));
                plan_StartMapsQuery = queryBuilder.build();
            }
        }
        Query<APoiPoi> query = plan_StartMapsQuery.forCurrentThread();
        query.setParameter(0, mapStart);
        // Returns every row whose MAP_START equals mapStart, or an empty list when none match.
        return query.list();
    }

}
