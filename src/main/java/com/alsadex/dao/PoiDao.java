/*
 * Maps Poi objects to rows of the SQLite table POI, which has four columns (_id, NAME, ICON,
 * ICON_SELECTED), for greenDAO's AbstractDao base class. createTable and dropTable manage the
 * table. bindValues writes an entity's fields into a prepared statement, the readKey and
 * readEntity methods turn cursor columns back into values and objects, and updateKeyAfterInsert
 * stores the new row id on the entity. All of these depend on one column order, set by the
 * ordinals in Properties.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Poi;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "POI".
*/
public class PoiDao extends AbstractDao<Poi, Long> {

    public static final String TABLENAME = "POI";

    /**
     * Properties of entity Poi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor column relative to
         * offset, and it is one less than its statement bind index. Icon, for example, is ordinal
         * 2, is read at offset + 2 and is bound at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property IconSelected = new Property(3, String.class, "iconSelected", false, "ICON_SELECTED");
    };

    /**
     * The session given to every attached entity; it stays null when the one-argument constructor
     * is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PoiDao(DaoConfig config) {
        super(config);
    }
    
    public PoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, this statement fails if POI already exists; with true, an
        // existing table is left as it is.
        db.execSQL("CREATE TABLE " + constraint + "'POI' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'ICON' TEXT," + // 2: icon
                "'ICON_SELECTED' TEXT);"); // 3: iconSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Poi entity) {
        // Null fields are skipped rather than bound, so clearing first resets every parameter to
        // NULL; otherwise a reused statement would keep the previous entity's values in those
        // slots.
        stmt.clearBindings();
        // Runs before any getter, so whatever the entity changes in this hook is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), and SQLite then assigns a fresh row id to the
        // INTEGER PRIMARY KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String iconSelected = entity.getIconSelected();
        if (iconSelected != null) {
            stmt.bindString(4, iconSelected);
        }
    }

    @Override
    protected void attachEntity(Poi entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 4 when four other
        // columns come first in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Poi readEntity(Cursor cursor, int offset) {
        Poi entity = new Poi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // iconSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Poi entity, int offset) {
        // Refreshes an existing object in place, reading the same positions as the constructor
        // form; a NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconSelected(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Poi entity, long rowId) {
        // Copies the row id from the insert into the entity so that later updates and deletes can
        // find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Poi entity) {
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
