/*
 * Maps AdvertCfg entities onto the ADVERT_CFG table through greenDAO's AbstractDao. Each row holds
 * a Long key, a Long EVT_ID, text MOD, an INTEGER ROTATE, and text LOC and ADV. Static methods
 * create and drop the table. bindValues and the two readEntity methods move values between
 * entities and statements or cursors by column position. updateKeyAfterInsert stores the row id
 * SQLite generates. Property ordinals, table column order, bind indexes and cursor offsets must
 * all agree.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AdvertCfg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADVERT_CFG".
*/
public class AdvertCfgDao extends AbstractDao<AdvertCfg, Long> {

    public static final String TABLENAME = "ADVERT_CFG";

    /**
     * Properties of entity AdvertCfg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Mod = new Property(2, String.class, "mod", false, "MOD");
        /**
         * ROTATE is an Integer on the entity but an INTEGER column in SQLite, so it is bound as a
         * long and read back with getInt.
         */
        public final static Property Rotate = new Property(3, Integer.class, "rotate", false, "ROTATE");
        public final static Property Loc = new Property(4, String.class, "loc", false, "LOC");
        public final static Property Adv = new Property(5, String.class, "adv", false, "ADV");
    };

    /**
     * Ignored by Jackson. It is null when only a DaoConfig was passed in.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AdvertCfgDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session that attachEntity passes on to entities.
     */
    public AdvertCfgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Chooses between plain CREATE TABLE and CREATE TABLE IF NOT EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's rowid alias. The other columns accept NULL and have no uniqueness rule.
        db.execSQL("CREATE TABLE " + constraint + "'ADVERT_CFG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'MOD' TEXT," + // 2: mod
                "'ROTATE' INTEGER," + // 3: rotate
                "'LOC' TEXT," + // 4: loc
                "'ADV' TEXT);"); // 5: adv
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without the IF EXISTS clause, a missing table causes an exception from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ADVERT_CFG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AdvertCfg entity) {
        // Bindings from the previous entity are cleared so skipped null fields become NULL.
        stmt.clearBindings();
        // Runs before the getters so the hook's changes are written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id stays unbound and SQLite allocates the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String mod = entity.getMod();
        if (mod != null) {
            stmt.bindString(3, mod);
        }
 
        Integer rotate = entity.getRotate();
        if (rotate != null) {
            // The Integer widens to long for bindLong. For example, rotate 5 is stored as INTEGER
            // 5.
            stmt.bindLong(4, rotate);
        }
 
        String loc = entity.getLoc();
        if (loc != null) {
            stmt.bindString(5, loc);
        }
 
        String adv = entity.getAdv();
        if (adv != null) {
            stmt.bindString(6, adv);
        }
    }

    @Override
    protected void attachEntity(AdvertCfg entity) {
        super.attachEntity(entity);
        // After base-class registration, the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0, with NULL giving a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AdvertCfg readEntity(Cursor cursor, int offset) {
        // All six columns go straight into the constructor. ROTATE uses getInt, and every value is
        // null-checked so NULL stays null.
        AdvertCfg entity = new AdvertCfg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mod
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // rotate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // adv
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AdvertCfg entity, int offset) {
        // Updates an existing instance field by field from the row at the given offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRotate(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLoc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdv(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AdvertCfg entity, long rowId) {
        // The row id equals _id, so the entity gets its primary key here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AdvertCfg entity) {
        // Returns null both for a null entity and for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Enables updates of existing rows, which the base class keys on _id.
        return true;
    }
    
}
