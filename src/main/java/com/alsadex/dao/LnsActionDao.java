/*
 * Maps LnsAction objects to the LNS_ACTION table with a Long row id. It follows the same pattern
 * of ordered Properties, 1-based statement binds and offset-based cursor reads. It also looks up
 * the actions that share one idStructure text value. That query is built once and kept in a field;
 * before each call it is copied for the current thread, given its parameter, and then run.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsAction;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_ACTION".
*/
public class LnsActionDao extends AbstractDao<LnsAction, Long> {

    public static final String TABLENAME = "LNS_ACTION";

    /**
     * Properties of entity LnsAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * Stored as plain TEXT; nothing here parses or checks it as JSON.
         */
        public final static Property JsonParams = new Property(2, String.class, "jsonParams", false, "JSON_PARAMS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        /**
         * The column is named WHERE, an SQL keyword; createTable and dropTable put every name in
         * single quotes, which lets SQLite accept it.
         */
        public final static Property Where = new Property(5, Integer.class, "where", false, "WHERE");
        public final static Property Prio = new Property(6, Integer.class, "prio", false, "PRIO");
        /**
         * Links an action to its parent by a text id; _queryLnsStructure_LnsActionList filters on
         * this column.
         */
        public final static Property IdStructure = new Property(7, String.class, "idStructure", false, "ID_STRUCTURE");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built lazily by _queryLnsStructure_LnsActionList and reused afterwards; its creation is
     * guarded by the lock on this DAO.
     */
    private Query<LnsAction> lnsStructure_LnsActionListQuery;

    /**
     * With this constructor daoSession stays null and attachEntity passes null to each entity.
     */
    public LnsActionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY lets SQLite assign the key when id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_ACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'JSON_PARAMS' TEXT," + // 2: jsonParams
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'WHERE' INTEGER," + // 5: where
                "'PRIO' INTEGER," + // 6: prio
                "'ID_STRUCTURE' TEXT);"); // 7: idStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_ACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsAction entity) {
        // Clears the previous entity's values so that skipped null fields are written as NULL.
        stmt.clearBindings();
        // Runs before the getters, so changes made by this hook are persisted.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String jsonParams = entity.getJsonParams();
        if (jsonParams != null) {
            stmt.bindString(3, jsonParams);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        Integer where = entity.getWhere();
        if (where != null) {
            // Integer values are widened to long for bindLong and read back with getInt.
            stmt.bindLong(6, where);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(7, prio);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(8, idStructure);
        }
    }

    @Override
    protected void attachEntity(LnsAction entity) {
        super.attachEntity(entity);
        // The entity gets the session only after base registration.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsAction readEntity(Cursor cursor, int offset) {
        // Offsets shift all reads, so with offset 3 the id comes from column 3 and idStructure
        // from column 10; NULL columns become null arguments.
        LnsAction entity = new LnsAction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jsonParams
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // where
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // prio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // idStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsAction entity, int offset) {
        // Overwrites every field of the given entity, including its id, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJsonParams(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWhere(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPrio(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIdStructure(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsAction entity, long rowId) {
        // Writes the SQLite-assigned row id back into the entity, since an insert with a null id
        // left it unset.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsAction entity) {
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
    
    /** Internal query to resolve the "lnsActionList" to-many relationship of LnsStructure. */
    public List<LnsAction> _queryLnsStructure_LnsActionList(String idStructure) {
        // Locks on this DAO so two threads calling at once do not both build the query; only the
        // null check and construction are guarded.
        synchronized (this) {
            if (lnsStructure_LnsActionListQuery == null) {
                QueryBuilder<LnsAction> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set on each call
                // below, so one built query serves every idStructure.
                queryBuilder.where(Properties.IdStructure.eq(null));
                lnsStructure_LnsActionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting parameter 0 here does
        // not change the value another thread is using.
        Query<LnsAction> query = lnsStructure_LnsActionListQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        // Runs the query on every call; results are not cached here.
        return query.list();
    }

}
