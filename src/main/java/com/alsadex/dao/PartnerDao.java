/*
 * Maps Partner objects to the eight-column PARTNER table through greenDAO's AbstractDao, keyed by
 * a Long '_id'. bindValues writes fields as statement parameters 1 to 8 in column order, skipping
 * nulls. readKey and the two readEntity methods read columns offset to offset + 7 back. One column
 * sequence is shared by the Properties ordinals, createTable, the bind indices and the cursor
 * reads, so a new column must be added at the same place in each of them.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Partner;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PARTNER".
*/
public class PartnerDao extends AbstractDao<Partner, Long> {

    public static final String TABLENAME = "PARTNER";

    /**
     * Properties of entity Partner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 7 follow the CREATE TABLE order. The bind index is the ordinal
         * plus one, so Web (ordinal 7) binds at index 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EVT_ID is a nullable INTEGER column with no foreign-key constraint in this schema.
         */
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        /**
         * The field desc maps to a column named DESC. Since that is also an SQL keyword, the
         * quoting in createTable keeps it usable as a name.
         */
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Tel = new Property(5, String.class, "tel", false, "TEL");
        public final static Property Mail = new Property(6, String.class, "mail", false, "MAIL");
        public final static Property Web = new Property(7, String.class, "web", false, "WEB");
    };

    /**
     * Jackson ignores this field. It holds the session only when the two-argument constructor is
     * used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PartnerDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS " so the call does nothing on an existing table.
        // false makes execSQL throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PARTNER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'ICON' TEXT," + // 3: icon
                "'DESC' TEXT," + // 4: desc
                "'TEL' TEXT," + // 5: tel
                "'MAIL' TEXT," + // 6: mail
                "'WEB' TEXT);"); // 7: web
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARTNER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Partner entity) {
        // Clearing first means a field skipped because it is null is written as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();
        // Runs before the getters, so whatever the hook sets on the entity is included in the row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound and SQLite assigns one, since '_id' is an INTEGER PRIMARY
            // KEY.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(6, tel);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(7, mail);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            // Example: a partner with name set and everything else null binds only parameter 3;
            // the other seven parameters, id included, stay NULL.
            stmt.bindString(8, web);
        }
    }

    @Override
    protected void attachEntity(Partner entity) {
        super.attachEntity(entity);
        // Passes the stored session to the entity after the base class attaches it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Partner readEntity(Cursor cursor, int offset) {
        // Example with offset 3: id comes from column 3, evt_id from 4 and web from 10. Each NULL
        // column becomes a null argument.
        Partner entity = new Partner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // web
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Partner entity, int offset) {
        // Refreshes an existing Partner in place with the same column positions as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Partner entity, long rowId) {
        // Copies the row id SQLite returned for the insert into the entity so that its key matches
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Partner entity) {
        // Returns null when no entity is given.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Partner entities can be updated in place
        // through their setters.
        return true;
    }
    
}
