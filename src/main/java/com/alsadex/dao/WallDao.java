/*
 * Maps Wall objects to the SQLite table WALL (_id, POINTS, MAP_ID) through greenDAO's AbstractDao,
 * keyed by the Long row id, and loads the walls whose mapId equals a given value. Reads, writes
 * and the key update after an insert all follow the column order in Properties.
 * _queryPlan_WallList builds its query once, under this DAO's lock, and then runs a per-thread
 * copy with the requested mapId bound.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Wall;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "WALL".
*/
public class WallDao extends AbstractDao<Wall, Long> {

    public static final String TABLENAME = "WALL";

    /**
     * Properties of entity Wall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Points = new Property(1, String.class, "points", false, "POINTS");
        public final static Property MapId = new Property(2, Long.class, "mapId", false, "MAP_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Cached query shared by all callers of _queryPlan_WallList; it is built on first use and kept
     * once set.
     */
    private Query<Wall> plan_WallListQuery;

    public WallDao(DaoConfig config) {
        super(config);
    }
    
    public WallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MAP_ID is a plain INTEGER with no foreign-key constraint, so the link to a map exists
        // only through the query below.
        db.execSQL("CREATE TABLE " + constraint + "'WALL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POINTS' TEXT," + // 1: points
                "'MAP_ID' INTEGER);"); // 2: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WALL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Wall entity) {
        // Cleared so that a skipped null field ends up NULL rather than keeping a value from a
        // previous entity.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(2, points);
        }
 
        // mapId binds at position 3 as a long; a null mapId leaves the column NULL.
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(3, mapId);
        }
    }

    @Override
    protected void attachEntity(Wall entity) {
        super.attachEntity(entity);
        // Hands the session kept by the two-argument constructor to the entity after the base
        // class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Wall readEntity(Cursor cursor, int offset) {
        // Reads the three columns starting at offset; NULL becomes null.
        Wall entity = new Wall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // points
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Wall entity, int offset) {
        // Refills an existing Wall in place, id included, from the same three offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoints(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMapId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Wall entity, long rowId) {
        // Writes the row id SQLite assigned onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Wall entity) {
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
    
    /** Internal query to resolve the "wallList" to-many relationship of Plan. */
    public List<Wall> _queryPlan_WallList(Long mapId) {
        // The lock ensures that only one thread builds and stores the query; later calls skip the
        // build.
        synchronized (this) {
            if (plan_WallListQuery == null) {
                QueryBuilder<Wall> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter for MAP_ID; the real value is
                // supplied at index 0 on each call.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_WallListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // does not disturb other threads using the cached query.
        Query<Wall> query = plan_WallListQuery.forCurrentThread();
        // Replaces parameter 0 with the requested mapId; for example, 7 selects the rows where
        // MAP_ID = 7.
        query.setParameter(0, mapId);
        // Runs the query and returns every matching wall as a list.
        return query.list();
    }

}
