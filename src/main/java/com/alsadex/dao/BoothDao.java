/*
 * Maps Booth objects to rows of the BOOTH SQLite table for the greenDAO base class and finds all
 * booths that carry a given MAP_ID. bindValues flattens an entity into statement arguments, and
 * the readEntity pair builds or refills one from a cursor. Both rely on the column order shared
 * with Properties and createTable. The Boolean flag is stored as a 0/1 integer and the Short
 * colour fields as integers, then narrowed back when read. The MAP_ID lookup builds its query
 * once, caches it in a field, and gives each calling thread its own copy to bind the key into.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Booth;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "BOOTH".
*/
public class BoothDao extends AbstractDao<Booth, Long> {

    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets and sit one below the bind index. For example,
         * Colors_activated with ordinal 4 is read at offset + 4 and bound at index 5, and MapId
         * with ordinal 10 is read at offset + 10 and bound at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Pts = new Property(2, String.class, "pts", false, "PTS");
        public final static Property Innerbox = new Property(3, String.class, "innerbox", false, "INNERBOX");
        /**
         * Declared Boolean but backed by the INTEGER column COLORS_ACTIVATED, so the conversions
         * in bindValues and both readEntity methods must stay symmetric.
         */
        public final static Property Colors_activated = new Property(4, Boolean.class, "colors_activated", false, "COLORS_ACTIVATED");
        /**
         * The four colour properties are Short in Java and INTEGER in SQLite.
         */
        public final static Property Colors_border = new Property(5, Short.class, "colors_border", false, "COLORS_BORDER");
        public final static Property Colors_text = new Property(6, Short.class, "colors_text", false, "COLORS_TEXT");
        public final static Property Colors_bg = new Property(7, Short.class, "colors_bg", false, "COLORS_BG");
        public final static Property Colors_bgselected = new Property(8, Short.class, "colors_bgselected", false, "COLORS_BGSELECTED");
        public final static Property Maps = new Property(9, String.class, "maps", false, "MAPS");
        /**
         * This is the column the booth-list query filters on.
         */
        public final static Property MapId = new Property(10, Long.class, "mapId", false, "MAP_ID");
    };

    /**
     * Kept only so attachEntity can pass it to entities; the annotation tells Jackson to ignore
     * it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the first _queryPlan_BoothList call builds it; after that the same instance is
     * reused for every call.
     */
    private Query<Booth> plan_BoothListQuery;

    /**
     * With this constructor daoSession stays null, and attachEntity passes that null on.
     */
    public BoothDao(DaoConfig config) {
        super(config);
    }
    
    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing BOOTH table is left alone; with false SQLite errors if
        // it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a NULL id on insert gets a key
        // assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PTS' TEXT," + // 2: pts
                "'INNERBOX' TEXT," + // 3: innerbox
                "'COLORS_ACTIVATED' INTEGER," + // 4: colors_activated
                "'COLORS_BORDER' INTEGER," + // 5: colors_border
                "'COLORS_TEXT' INTEGER," + // 6: colors_text
                "'COLORS_BG' INTEGER," + // 7: colors_bg
                "'COLORS_BGSELECTED' INTEGER," + // 8: colors_bgselected
                "'MAPS' TEXT," + // 9: maps
                "'MAP_ID' INTEGER);"); // 10: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        // Null fields are left unbound. Clearing first makes them NULL rather than carrying a
        // value from an earlier use of the statement.
        stmt.clearBindings();
        // Runs before the getters, so any change it makes to the entity is what gets stored.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pts = entity.getPts();
        if (pts != null) {
            stmt.bindString(3, pts);
        }
 
        String innerbox = entity.getInnerbox();
        if (innerbox != null) {
            stmt.bindString(4, innerbox);
        }
 
        Boolean colors_activated = entity.getColors_activated();
        if (colors_activated != null) {
            // true binds 1 and false binds 0. A null Boolean stays unbound and is stored as NULL,
            // which is kept distinct from false.
            stmt.bindLong(5, colors_activated ? 1L: 0L);
        }
 
        Short colors_border = entity.getColors_border();
        if (colors_border != null) {
            // The Short is widened to long, so the stored value fits back into a short when read.
            stmt.bindLong(6, colors_border);
        }
 
        Short colors_text = entity.getColors_text();
        if (colors_text != null) {
            stmt.bindLong(7, colors_text);
        }
 
        Short colors_bg = entity.getColors_bg();
        if (colors_bg != null) {
            stmt.bindLong(8, colors_bg);
        }
 
        Short colors_bgselected = entity.getColors_bgselected();
        if (colors_bgselected != null) {
            stmt.bindLong(9, colors_bgselected);
        }
 
        String maps = entity.getMaps();
        if (maps != null) {
            stmt.bindString(10, maps);
        }
 
        Long mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindLong(11, mapId);
        }
    }

    /**
     * After the base class registers the entity, the entity receives this DAO's session reference.
     */
    @Override
    protected void attachEntity(Booth entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the slice start; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booth readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, with isNull checks keeping SQL NULL as null. For the
        // flag, getShort(...) != 0 turns any nonzero value into true: a stored 1 or 2 gives true,
        // 0 gives false, and NULL stays null.
        Booth entity = new Booth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pts
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // innerbox
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // colors_activated
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5), // colors_border
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6), // colors_text
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // colors_bg
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8), // colors_bgselected
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maps
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // mapId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        // Refills an existing Booth with the same mapping as the constructing overload, including
        // the nonzero-is-true rule for the flag.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPts(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInnerbox(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColors_activated(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setColors_border(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5));
        entity.setColors_text(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setColors_bg(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setColors_bgselected(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8));
        entity.setMaps(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMapId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity so its id matches the stored _id; the
        // returned value serves as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class Booth objects are changed in place, as updateKeyAfterInsert and the
        // setter-based readEntity do.
        return true;
    }
    
    /** Internal query to resolve the "boothList" to-many relationship of Plan. */
    public List<Booth> _queryPlan_BoothList(Long mapId) {
        // The lock covers only the one-time build, so two first callers cannot both build and
        // overwrite the cached query.
        synchronized (this) {
            if (plan_BoothListQuery == null) {
                QueryBuilder<Booth> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter index 0 for MAP_ID; the real value is set on
                // each call below.
                queryBuilder.where(Properties.MapId.eq(null));
                plan_BoothListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own Query instance, so setting the parameter does
        // not disturb other threads sharing the cached query.
        Query<Booth> query = plan_BoothListQuery.forCurrentThread();
        query.setParameter(0, mapId);
        // Loads every booth whose MAP_ID equals the bound value, producing an empty list when none
        // match.
        return query.list();
    }

}
