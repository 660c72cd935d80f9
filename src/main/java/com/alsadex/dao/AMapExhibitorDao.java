/*
 * Stores AMapExhibitor rows, which place an exhibitor id at x and y coordinates on a map id, in
 * the AMAP_EXHIBITOR SQLite table through greenDAO. bindValues writes the two Float coordinates as
 * doubles into REAL columns. The readEntity overloads read them back as floats, and the three Long
 * ids as longs. updateKeyAfterInsert records the SQLite row id. Two query methods list rows either
 * by map id or by exhibitor id, each through its own query built on first use and used through a
 * per-thread copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AMapExhibitor;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "AMAP_EXHIBITOR".
*/
public class AMapExhibitorDao extends AbstractDao<AMapExhibitor, Long> {

    public static final String TABLENAME = "AMAP_EXHIBITOR";

    /**
     * Properties of entity AMapExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, Long.class, "mapId", false, "MAP_ID");
        public final static Property ExhId = new Property(2, Long.class, "exhId", false, "EXH_ID");
        /**
         * X and Y are Float properties at positions 3 and 4, bound at 4 and 5 and read at offset
         * plus 3 and 4.
         */
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * One cached query for each direction: by map, and by exhibitor. Each stays null until its
     * method first runs.
     */
    private Query<AMapExhibitor> plan_ExhibitorsQuery;
    private Query<AMapExhibitor> exhibitor_MapsQuery;

    public AMapExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session passed on by attachEntity. Under the one-argument constructor it remains
     * null.
     */
    public AMapExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The coordinates go into REAL columns, which hold double precision. A row may leave them
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MAP_ID' INTEGER," + // 1: mapId
                "'EXH_ID' INTEGER," + // 2: exhId
                "'X' REAL," + // 3: x
                "'Y' REAL);"); // 4: y
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapExhibitor entity) {
        // Resets all five parameters to NULL first, so an entity with no coordinates does not
        // reuse the x or y of the previous one.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(2, mapId);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(3, exhId);
        }
 
        // bindDouble widens the float. For example, 0.1f is stored as 0.10000000149011612, and
        // getFloat narrows it back to 0.1f, so the value survives the round trip.
        Float x = entity.getX();
        if (x != null) {
            stmt.bindDouble(4, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(5, y);
        }
    }

    @Override
    protected void attachEntity(AMapExhibitor entity) {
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
    public AMapExhibitor readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset. The ids are read as longs, the coordinates as floats,
        // and SQL NULL becomes null.
        AMapExhibitor entity = new AMapExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4) // y
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapExhibitor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Setter-based refresh of the coordinates, mirroring the constructor overload's float
        // reads.
        entity.setX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapExhibitor entity, long rowId) {
        // Stores the row id SQLite chose for an insert made without an id, so later updates can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapExhibitor entity) {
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
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Plan. */
    public List<AMapExhibitor> _queryPlan_Exhibitors(Long mapId) {
        synchronized (this) {
            if (plan_ExhibitorsQuery == null) {
                QueryBuilder<AMapExhibitor> queryBuilder = queryBuilder();
                // The null reserves parameter 0, which each call sets to the map id.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // A copy for the current thread, so the parameter set for one map does not reach a query
        // on another thread.
        Query<AMapExhibitor> query = plan_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, mapId);
        return query.list();
    }

    /** Internal query to resolve the "maps" to-many relationship of Exhibitor. */
    public List<AMapExhibitor> _queryExhibitor_Maps(Long exhId) {
        synchronized (this) {
            if (exhibitor_MapsQuery == null) {
                QueryBuilder<AMapExhibitor> queryBuilder = queryBuilder();
                // Mirrors the map query but filters on EXH_ID, listing every placement of one
                // exhibitor across maps.
                queryBuilder.where(Properties.ExhId.eq(null));
                exhibitor_MapsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the shared query before its exhibitor id is set at
        // index 0.
        Query<AMapExhibitor> query = exhibitor_MapsQuery.forCurrentThread();
        query.setParameter(0, exhId);
        return query.list();
    }

}
