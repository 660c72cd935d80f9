/*
 * Maps Speaker objects to rows of the SQLite table SPEAKER through greenDAO's AbstractDao, with
 * the row id as a Long key. The Properties ordinals, the column order in createTable, the 1-based
 * positions in bindValues and the cursor offsets in both readEntity methods all describe the same
 * eighteen columns, so a column change must touch every one of them. The base class calls
 * bindValues when writing a Speaker, calls readEntity and readKey when loading rows, and passes
 * the new row id to updateKeyAfterInsert after an insert. A DaoSession given to the constructor is
 * stored and handed to each attached entity.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Speaker;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SPEAKER".
*/
public class SpeakerDao extends AbstractDao<Speaker, Long> {

    /**
     * The same name is spelled out literally in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "SPEAKER";

    /**
     * Properties of entity Speaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal equals the cursor offset from the start of this table's
         * columns and is one less than the bind position. For example, Name has ordinal 2, binds
         * at position 3 and is read from offset + 2. Id, mapped to _id, is the only key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Highlighted is an Integer kept in an INTEGER column; bindValues widens it with bindLong
         * and readEntity reads it back with getInt.
         */
        public final static Property Highlighted = new Property(3, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Bio = new Property(4, String.class, "bio", false, "BIO");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(7, String.class, "function", false, "FUNCTION");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Website = new Property(9, String.class, "website", false, "WEBSITE");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Fax = new Property(11, String.class, "fax", false, "FAX");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property Docs = new Property(13, String.class, "docs", false, "DOCS");
        public final static Property Link_exhibitor = new Property(14, String.class, "link_exhibitor", false, "LINK_EXHIBITOR");
        public final static Property Link_product = new Property(15, String.class, "link_product", false, "LINK_PRODUCT");
        public final static Property Info = new Property(16, String.class, "info", false, "INFO");
        public final static Property Link_lns = new Property(17, String.class, "link_lns", false, "LINK_LNS");
    };

    /**
     * Jackson skips this field when this object is serialized.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached by this instance receive a null session.
     */
    public SpeakerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session as well as passing it to the base class, because
     * attachEntity hands it to every entity.
     */
    public SpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it on a database
        // that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert that leaves it NULL lets SQLite assign the row
        // id, which updateKeyAfterInsert copies back; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'HIGHLIGHTED' INTEGER," + // 3: highlighted
                "'BIO' TEXT," + // 4: bio
                "'ICON' TEXT," + // 5: icon
                "'COMPANY' TEXT," + // 6: company
                "'FUNCTION' TEXT," + // 7: function
                "'ADDRESS' TEXT," + // 8: address
                "'WEBSITE' TEXT," + // 9: website
                "'PHONE' TEXT," + // 10: phone
                "'FAX' TEXT," + // 11: fax
                "'EMAIL' TEXT," + // 12: email
                "'DOCS' TEXT," + // 13: docs
                "'LINK_EXHIBITOR' TEXT," + // 14: link_exhibitor
                "'LINK_PRODUCT' TEXT," + // 15: link_product
                "'INFO' TEXT," + // 16: info
                "'LINK_LNS' TEXT);"); // 17: link_lns
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Speaker entity) {
        // The compiled statement may be reused across entities. Null fields below are skipped
        // rather than bound, so without this clear a skipped position would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever this hook changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        // A null id leaves position 1 unbound, that is NULL, which on insert lets SQLite choose
        // the key; a new Speaker with no id gets the next row id.
        Long id = entity.getId();
        if (id != null) {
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
 
        Integer highlighted = entity.getHighlighted();
        if (highlighted != null) {
            stmt.bindLong(4, highlighted);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(5, bio);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(8, function);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(10, website);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(12, fax);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(14, docs);
        }
 
        String link_exhibitor = entity.getLink_exhibitor();
        if (link_exhibitor != null) {
            stmt.bindString(15, link_exhibitor);
        }
 
        String link_product = entity.getLink_product();
        if (link_product != null) {
            stmt.bindString(16, link_product);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(17, info);
        }
 
        // link_lns is the last column, at bind position 18, matching ordinal 17.
        String link_lns = entity.getLink_lns();
        if (link_lns != null) {
            stmt.bindString(18, link_lns);
        }
    }

    @Override
    protected void attachEntity(Speaker entity) {
        // Base class handling runs first; then the entity receives the session kept by the
        // two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the same code works
        // when they do not start at column 0. A NULL id yields null instead of being read as a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Speaker readEntity(Cursor cursor, int offset) {
        // Builds a new Speaker from eighteen consecutive columns starting at offset, checking each
        // with isNull so SQL NULL becomes Java null. The constructor takes the values up to info;
        // link_lns is set afterwards from offset + 17.
        Speaker entity = new Speaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // highlighted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bio
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // function
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // website
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // email
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // docs
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // link_exhibitor
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // link_product
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // info
        );
        entity.setLink_lns(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Speaker entity, int offset) {
        // Overwrites every field of an existing Speaker in place, including its id, using the same
        // offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHighlighted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBio(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFunction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebsite(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDocs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLink_exhibitor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLink_product(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLink_lns(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Speaker entity, long rowId) {
        // After an insert the base class passes the row id SQLite assigned. It is stored on the
        // entity and returned as the key, so a Speaker inserted without an id carries one
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Speaker entity) {
        // Returns null both for a null entity and for one that has not yet been given an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports true to the base class, allowing operations that update an existing Speaker row.
        return true;
    }
    
}
