/*
 * Maps LnsModule objects to and from rows of the LNS_MODULE table for greenDAO. bindValues writes
 * the five fields as statement parameters 1 to 5, and readKey and readEntity rebuild objects from
 * cursor columns offset to offset plus 4. This order matches the Properties ordinals and
 * createTable. The key is a caller-supplied string, and this DAO defines no relation queries of
 * its own.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsModule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_MODULE".
*/
public class LnsModuleDao extends AbstractDao<LnsModule, String> {

    public static final String TABLENAME = "LNS_MODULE";

    /**
     * Properties of entity LnsModule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal must match the column position in createTable, since binding and reading both
         * derive their index from it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property IdSettings = new Property(3, Long.class, "idSettings", false, "ID_SETTINGS");
        public final static Property IdStructure = new Property(4, String.class, "idStructure", false, "ID_STRUCTURE");
    };

    /**
     * Jackson skips this field. It is null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public LnsModuleDao(DaoConfig config) {
        super(config);
    }
    
    public LnsModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity needs its id set before insert.
        // ID_SETTINGS is INTEGER for the Long field.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_MODULE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'TYPE' TEXT," + // 2: type
                "'ID_SETTINGS' INTEGER," + // 3: idSettings
                "'ID_STRUCTURE' TEXT);"); // 4: idStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_MODULE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsModule entity) {
        // Clearing stops values from the previously bound module from reaching a null field of
        // this one.
        stmt.clearBindings();
        // Called before the getters, so its changes to the entity are saved.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Long idSettings = entity.getIdSettings();
        if (idSettings != null) {
            stmt.bindLong(4, idSettings);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(5, idStructure);
        }
    }

    @Override
    protected void attachEntity(LnsModule entity) {
        super.attachEntity(entity);
        // Attached modules receive this DAO's session, which is null if the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsModule readEntity(Cursor cursor, int offset) {
        // Five columns from offset. With offset 2, id comes from column 2 and idStructure from
        // column 6, and a NULL column gives a null field.
        LnsModule entity = new LnsModule( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // idSettings
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // idStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsModule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdSettings(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIdStructure(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsModule entity, long rowId) {
        // The caller-set string id is the key, so rowId is unused.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsModule entity) {
        // A null entity gives a null key instead of an exception.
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
    
}
