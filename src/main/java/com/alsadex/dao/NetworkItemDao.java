/*
 * Reads and writes NetworkItem objects to the NETWORK_ITEM SQLite table through greenDAO's
 * AbstractDao, keyed by a Long '_id'. bindValues writes the id, TYPE and NAME as statement
 * parameters 1 to 3. readKey and the two readEntity methods read columns offset to offset + 2 back
 * into an entity. These positions, the Property ordinals and the CREATE TABLE column order must
 * all change together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.NetworkItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "NETWORK_ITEM".
*/
public class NetworkItemDao extends AbstractDao<NetworkItem, Long> {

    public static final String TABLENAME = "NETWORK_ITEM";

    /**
     * Properties of entity NetworkItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0, 1 and 2 give the column order shared by the schema, the bind indices
         * (ordinal plus one) and the cursor reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };

    /**
     * Excluded from Jackson serialization. Only the two-argument constructor sets it, so with the
     * other constructor entities receive null.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public NetworkItemDao(DaoConfig config) {
        super(config);
    }
    
    public NetworkItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is id, TYPE, NAME, and every index in this DAO assumes that order.
        db.execSQL("CREATE TABLE " + constraint + "'NETWORK_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'NAME' TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NETWORK_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NetworkItem entity) {
        // Clears any values left from the last entity bound to this reused statement, so a null
        // field that is skipped stays NULL.
        stmt.clearBindings();
        // The pre-save hook runs first, so any value it sets on the entity is the one that gets
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An absent id is left NULL so that SQLite assigns the row id itself, because '_id' is
        // declared INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    protected void attachEntity(NetworkItem entity) {
        super.attachEntity(entity);
        // Links the entity to the session passed to the two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset itself, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NetworkItem readEntity(Cursor cursor, int offset) {
        // Example with offset 0: id comes from column 0, type from 1 and name from 2. If the
        // cursor puts another table's columns first, offset moves all three reads together.
        NetworkItem entity = new NetworkItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NetworkItem entity, int offset) {
        // Fills an existing instance from the same columns and sets a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NetworkItem entity, long rowId) {
        // Saves the new row's id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NetworkItem entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update an entity in place through its setters.
        return true;
    }
    
}
