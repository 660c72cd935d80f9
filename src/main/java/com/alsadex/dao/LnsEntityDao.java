/*
 * Maps LnsEntity objects to and from rows of the LNS_ENTITY SQLite table for the greenDAO base
 * class. The base class calls bindValues to fill insert and update statements, and readKey and
 * readEntity to turn cursor rows back into objects. Four things share one column order and must
 * stay in step: the Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal
 * plus one) and the cursor offsets. Keys are strings the caller supplies, so an entity needs its
 * id before insert. The class also has a query, built once and then reused, that lists entities by
 * ID_MODULE, and two raw-SQL helpers that start from a distinct select of every column.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsEntity;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.LazyList;

/** 
 * DAO for table "LNS_ENTITY".
*/
public class LnsEntityDao extends AbstractDao<LnsEntity, String> {

    /**
     * The SQL in createTable, dropTable and PROJECTION_DISTINCT spells the table name out
     * separately, so a rename has to change each of them.
     */
    public static final String TABLENAME = "LNS_ENTITY";

    /**
     * Properties of entity LnsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are the column's position in every row this DAO reads or writes, the Java
         * type, the field name, the primary-key flag and the SQL column name. bindValues binds at
         * position plus one and readEntity reads at offset plus position, so these positions must
         * match createTable's column list.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Description2 = new Property(3, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property StartDate = new Property(5, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(6, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Highlighted = new Property(7, Boolean.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property HeaderImage = new Property(8, String.class, "headerImage", false, "HEADER_IMAGE");
        public final static Property LikeCount = new Property(9, Integer.class, "likeCount", false, "LIKE_COUNT");
        public final static Property CheckInCount = new Property(10, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
        public final static Property IdModule = new Property(11, String.class, "idModule", false, "ID_MODULE");
        public final static Property VisitId = new Property(12, Long.class, "visitId", false, "VISIT_ID");
    };

    /**
     * Jackson leaves this field out. It stays null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on first call of _queryLnsModule_LnsEntityList and reused on later calls.
     */
    private Query<LnsEntity> lnsModule_LnsEntityListQuery;

    public LnsEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LnsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS 'LNS_ENTITY' (...),
        // which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL. An entity with a null id leaves parameter 1 unbound,
        // and the insert fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ENTITY' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'DESCRIPTION' TEXT," + // 2: description
                "'DESCRIPTION2' TEXT," + // 3: description2
                "'ICON' TEXT," + // 4: icon
                "'START_DATE' INTEGER," + // 5: startDate
                "'END_DATE' INTEGER," + // 6: endDate
                "'HIGHLIGHTED' INTEGER," + // 7: highlighted
                "'HEADER_IMAGE' TEXT," + // 8: headerImage
                "'LIKE_COUNT' INTEGER," + // 9: likeCount
                "'CHECK_IN_COUNT' INTEGER," + // 10: CheckInCount
                "'ID_MODULE' TEXT," + // 11: idModule
                "'VISIT_ID' INTEGER);"); // 12: visitId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsEntity entity) {
        // A compiled statement keeps its bindings until they are cleared. Clearing first means
        // each null field below, which binds nothing, is written as NULL instead of the value left
        // from the previous entity.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever it changes on the entity is what gets
        // stored.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(4, description2);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as milliseconds since the epoch. A Date with getTime() 86400000 is stored as
            // 86400000, and readEntity rebuilds that same instant.
            stmt.bindLong(6, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(7, endDate.getTime());
        }
 
        Boolean highlighted = entity.getHighlighted();
        if (highlighted != null) {
            // Stored as 1 or 0. readEntity reads any nonzero value back as true.
            stmt.bindLong(8, highlighted ? 1L: 0L);
        }
 
        String headerImage = entity.getHeaderImage();
        if (headerImage != null) {
            stmt.bindString(9, headerImage);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(10, likeCount);
        }
 
        Integer CheckInCount = entity.getCheckInCount();
        if (CheckInCount != null) {
            stmt.bindLong(11, CheckInCount);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(12, idModule);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(13, visitId);
        }
    }

    @Override
    protected void attachEntity(LnsEntity entity) {
        // After the base class records the entity, the entity receives this DAO's session. That
        // session is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is the first
        // of them. A NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsEntity readEntity(Cursor cursor, int offset) {
        // Reads thirteen consecutive columns starting at offset. With offset 0, id is column 0 and
        // visitId is column 12. With offset 5, after another table's columns in a join, they are
        // columns 5 and 17. A NULL column becomes a null field, not 0 or false.
        LnsEntity entity = new LnsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // startDate
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // endDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // highlighted
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headerImage
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // likeCount
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // CheckInCount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // idModule
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // visitId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsEntity entity, int offset) {
        // Overwrites every field of an existing object from the same layout, including fields that
        // become null, so nothing from its earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEndDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setHighlighted(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHeaderImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLikeCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCheckInCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIdModule(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVisitId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsEntity entity, long rowId) {
        // The key is the caller-set string id, so the SQLite rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsEntity entity) {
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
    
    /** Internal query to resolve the "lnsEntityList" to-many relationship of LnsModule. */
    public List<LnsEntity> _queryLnsModule_LnsEntityList(String idModule) {
        // Only the one-time creation is locked, so threads arriving together build the query once.
        // eq(null) is a placeholder for parameter 0, which each call fills below.
        synchronized (this) {
            if (lnsModule_LnsEntityListQuery == null) {
                QueryBuilder<LnsEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdModule.eq(null));
                lnsModule_LnsEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so the parameter set here
        // does not alter a query another thread is running.
        Query<LnsEntity> query = lnsModule_LnsEntityListQuery.forCurrentThread();
        query.setParameter(0, idModule);
        return query.list();
    }

    /**
     * Runs the given joins and clauses (on alias T) after a select of every entity column, with the
     * args bound in order.
     */
    public LazyList<LnsEntity> queryLazy(String sql, String[] args) {
        // The fragment is appended straight after the projection, which ends in a space. For
        // example, "WHERE T.NAME = ?" with args {"x"} runs SELECT DISTINCT T.* FROM LNS_ENTITY T
        // WHERE T.NAME = ?. T.* keeps the column order that readEntity expects at offset 0. The
        // lazy list holds its cursor until it is closed.
        return Query.internalCreate(this, PROJECTION_DISTINCT + sql, args).listLazy();
    }

    /** Same select as queryLazy, as a cursor the caller must close. */
    public Cursor queryCursor(String sql, String[] args) {
        return db.rawQuery(PROJECTION_DISTINCT + sql, args);
    }

    /**
     * DISTINCT removes duplicate rows that a join in the caller's fragment would produce when
     * several joined rows match one entity.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT T.* FROM LNS_ENTITY T ";

}
