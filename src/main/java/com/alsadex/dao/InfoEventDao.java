/*
 * Maps InfoEvent objects to rows of the INFO_EVENT SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. Four places follow one column order: the Properties list, the CREATE
 * TABLE column list, the 1-based bind indices in bindValues and the 0-based cursor offsets in both
 * readEntity methods. A column that is added or moved must therefore change in all four together.
 * A write runs onBeforeSave, then binds each non-null field to the statement. A read fills a new
 * or existing entity from the cursor, and each attached entity receives this DAO's session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.InfoEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INFO_EVENT".
*/
public class InfoEventDao extends AbstractDao<InfoEvent, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "INFO_EVENT";

    /**
     * Properties of entity InfoEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position: it is the cursor offset read in
         * readEntity and one less than the statement index bound in bindValues. Id is the only
         * primary-key property here and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Splash = new Property(4, String.class, "splash", false, "SPLASH");
        public final static Property Spimg = new Property(5, String.class, "spimg", false, "SPIMG");
        public final static Property Sptime = new Property(6, Integer.class, "sptime", false, "SPTIME");
        public final static Property Splink = new Property(7, String.class, "splink", false, "SPLINK");
        /**
         * Held as a Boolean in the entity but stored as INTEGER 1 or 0.
         */
        public final static Property Spreload = new Property(8, Boolean.class, "spreload", false, "SPRELOAD");
        public final static Property Timezone = new Property(9, String.class, "timezone", false, "TIMEZONE");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        /**
         * Start and End are stored as INTEGER milliseconds since the epoch, not as text dates.
         */
        public final static Property Start = new Property(11, java.util.Date.class, "start", false, "START");
        public final static Property End = new Property(12, java.util.Date.class, "end", false, "END");
        public final static Property Password = new Property(13, String.class, "password", false, "PASSWORD");
        public final static Property Distitle = new Property(14, String.class, "distitle", false, "DISTITLE");
        public final static Property Discontent = new Property(15, String.class, "discontent", false, "DISCONTENT");
        public final static Property Venue = new Property(16, String.class, "venue", false, "VENUE");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(18, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(19, String.class, "city", false, "CITY");
        /**
         * Lat and Lgt are Float in the entity and REAL in the table; they are widened to double
         * when bound.
         */
        public final static Property Lat = new Property(20, Float.class, "lat", false, "LAT");
        public final static Property Lgt = new Property(21, Float.class, "lgt", false, "LGT");
        /**
         * Flags is the last column, ordinal 22, so it is bound at statement index 23.
         */
        public final static Property Flags = new Property(22, Integer.class, "flags", false, "FLAGS");
    };

    /**
     * Jackson skips this field when serializing.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity hands null to each entity.
     */
    public InfoEventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it on to entities this DAO attaches.
     */
    public InfoEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'INFO_EVENT'",
        // which does nothing when the table already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert that leaves it unbound (NULL) gets a row id
        // chosen by SQLite, which updateKeyAfterInsert copies back. Every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'INFO_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LANG' TEXT," + // 1: lang
                "'TYPE' TEXT," + // 2: type
                "'ICON' TEXT," + // 3: icon
                "'SPLASH' TEXT," + // 4: splash
                "'SPIMG' TEXT," + // 5: spimg
                "'SPTIME' INTEGER," + // 6: sptime
                "'SPLINK' TEXT," + // 7: splink
                "'SPRELOAD' INTEGER," + // 8: spreload
                "'TIMEZONE' TEXT," + // 9: timezone
                "'NAME' TEXT," + // 10: name
                "'START' INTEGER," + // 11: start
                "'END' INTEGER," + // 12: end
                "'PASSWORD' TEXT," + // 13: password
                "'DISTITLE' TEXT," + // 14: distitle
                "'DISCONTENT' TEXT," + // 15: discontent
                "'VENUE' TEXT," + // 16: venue
                "'ADDRESS' TEXT," + // 17: address
                "'COUNTRY' TEXT," + // 18: country
                "'CITY' TEXT," + // 19: city
                "'LAT' REAL," + // 20: lat
                "'LGT' REAL," + // 21: lgt
                "'FLAGS' INTEGER);"); // 22: flags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFO_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InfoEvent entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of leaving a value bound for the previous entity on this reused statement.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in this hook is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // A null id stays unbound, letting SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String splash = entity.getSplash();
        if (splash != null) {
            stmt.bindString(5, splash);
        }
 
        String spimg = entity.getSpimg();
        if (spimg != null) {
            stmt.bindString(6, spimg);
        }
 
        Integer sptime = entity.getSptime();
        if (sptime != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(7, sptime);
        }
 
        String splink = entity.getSplink();
        if (splink != null) {
            stmt.bindString(8, splink);
        }
 
        Boolean spreload = entity.getSpreload();
        if (spreload != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(9, spreload ? 1L: 0L);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(10, timezone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        java.util.Date start = entity.getStart();
        if (start != null) {
            // Date.getTime gives epoch milliseconds; a Date 1000 ms past the epoch is stored as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(12, start.getTime());
        }
 
        java.util.Date end = entity.getEnd();
        if (end != null) {
            stmt.bindLong(13, end.getTime());
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(14, password);
        }
 
        String distitle = entity.getDistitle();
        if (distitle != null) {
            stmt.bindString(15, distitle);
        }
 
        String discontent = entity.getDiscontent();
        if (discontent != null) {
            stmt.bindString(16, discontent);
        }
 
        String venue = entity.getVenue();
        if (venue != null) {
            stmt.bindString(17, venue);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(19, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }
 
        Float lat = entity.getLat();
        if (lat != null) {
            // The float is widened to double for bindDouble; readEntity reads it back with
            // getFloat.
            stmt.bindDouble(21, lat);
        }
 
        Float lgt = entity.getLgt();
        if (lgt != null) {
            stmt.bindDouble(22, lgt);
        }
 
        Integer flags = entity.getFlags();
        if (flags != null) {
            // Index 23 is one past the Flags ordinal 22, since statement indices start at 1 while
            // ordinals start at 0.
            stmt.bindLong(23, flags);
        }
    }

    @Override
    protected void attachEntity(InfoEvent entity) {
        // Base registration runs first, then the entity receives this DAO's session, which is null
        // if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset + 0; a NULL id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoEvent readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by passing all 23 columns to the constructor in column order. Each
        // NULL column becomes a null argument rather than a primitive default such as 0 or false.
        // SPRELOAD turns into true for any non-zero value, and START and END become Dates built
        // from their milliseconds. The offset shifts every index, so with offset 5 the id is read
        // at column 5 and flags at column 27.
        InfoEvent entity = new InfoEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // splash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spimg
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sptime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // splink
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // spreload
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // timezone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // start
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // end
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // password
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // distitle
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // discontent
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // venue
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // country
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // city
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // lat
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // lgt
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // flags
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoEvent entity, int offset) {
        // Refreshes an existing entity in place with the same column order and null handling as
        // the constructor-based readEntity, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSplash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSptime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSplink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Any non-zero stored value reads as true, matching the 1 and 0 written by bindValues.
        entity.setSpreload(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTimezone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Rebuilds the Date from stored milliseconds; a NULL column leaves the field null.
        entity.setStart(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setEnd(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setPassword(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDistitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDiscontent(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVenue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCountry(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLat(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setLgt(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        // Last column, offset + 22, matching bind index 23 in bindValues.
        entity.setFlags(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InfoEvent entity, long rowId) {
        // rowId is the row id SQLite returned for the insert; for this INTEGER PRIMARY KEY table
        // it is the _id value. Storing it on the entity lets later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoEvent entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type can be updated in place.
        return true;
    }
    
}
