/*
 * Stores AMapPoi entities in the AMAP_POI SQLite table through greenDAO's AbstractDao. Each row
 * holds a nullable text position and two nullable integer ids beside the _id key. Data goes out
 * through bindValues, which fills statement slots 1 to 4, and comes back through readEntity, which
 * reads cursor columns offset+0 to offset+3. Both follow the Property ordinals and the column
 * order in createTable, so all four must change together. The session given to the constructor is
 * passed to each attached entity, and one cached query lists rows by MAP_ID.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AMapPoi;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "AMAP_POI".
*/
public class AMapPoiDao extends AbstractDao<AMapPoi, Long> {

    public static final String TABLENAME = "AMAP_POI";

    /**
     * Properties of entity AMapPoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 are cursor offsets from the row's first column, while bind
         * slots are one higher, so Position (ordinal 1) is read at offset+1 but bound at slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Position = new Property(1, String.class, "position", false, "POSITION");
        public final static Property PoiId = new Property(2, Long.class, "poiId", false, "POI_ID");
        public final static Property MapId = new Property(3, Long.class, "mapId", false, "MAP_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Stays null until the first call of _queryPlan_Poi builds it, and is then reused by every
     * later call.
     */
    private Query<AMapPoi> plan_PoiQuery;

    /**
     * Leaves daoSession null, so attachEntity then hands entities a null session.
     */
    public AMapPoiDao(DaoConfig config) {
        super(config);
    }
    
    public AMapPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite makes the rowid, so an insert that binds no id
        // gets one assigned, and updateKeyAfterInsert copies it back.
        db.execSQL("CREATE TABLE " + constraint + "'AMAP_POI' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POSITION' TEXT," + // 1: position
                "'POI_ID' INTEGER," + // 2: poiId
                "'MAP_ID' INTEGER);"); // 3: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AMAP_POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AMapPoi entity) {
        // The statement is reused from row to row, so clearing it first makes every field skipped
        // below bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(2, position);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(3, poiId);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(4, mapId);
        }
    }

    @Override
    protected void attachEntity(AMapPoi entity) {
        super.attachEntity(entity);
        // Stores the session on the entity after the base hook runs; the field holds a session
        // only when the two-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor: 0 for a plain select,
        // larger when these columns follow another table's in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AMapPoi readEntity(Cursor cursor, int offset) {
        AMapPoi entity = new AMapPoi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // poiId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AMapPoi entity, int offset) {
        // Overwrites every field of an existing entity, and a NULL column sets the field to null
        // rather than leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoiId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMapId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AMapPoi entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so later updates and deletes can find
        // the row by it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AMapPoi entity) {
        // A null entity and an entity that was never inserted both give a null key.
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
    
    /** Internal query to resolve the "poi" to-many relationship of Plan. */
    public List<AMapPoi> _queryPlan_Poi(Long mapId) {
        // Locking only around the lazy build keeps two threads from building the query at once;
        // eq(null) is a placeholder that setParameter fills on each call.
        synchronized (this) {
            if (plan_PoiQuery == null) {
                QueryBuilder<AMapPoi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MapId.eq(null));
                plan_PoiQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not race
        // with callers on other threads.
        Query<AMapPoi> query = plan_PoiQuery.forCurrentThread();
        query.setParameter(0, mapId);
        // Returns every AMapPoi whose MAP_ID equals mapId, or an empty list when none match.
        return query.list();
    }

}
