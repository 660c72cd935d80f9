/*
 * Stores Product objects in the twenty-column SQLite table PRODUCT through greenDAO's AbstractDao.
 * Besides text columns such as NAME, DESC, PRICE and WEBSITE, each row carries an EVT_ID number
 * and an integer HIGHLIGHTED value. createTable, bindValues and both readEntity methods must list
 * the columns in the same order as the Properties ordinals 0 to 19. updateKeyAfterInsert and
 * getKey tie each object to its _id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Product;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCT".
*/
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable; that SQL uses the literal rather
     * than this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset + n and to bind index n + 1. Link_lns, the last
         * entry, is ordinal 19, is read at offset + 19 and is bound at index 20.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Typed Integer rather than int, so HIGHLIGHTED can hold NULL and comes back as null
         * instead of a number.
         */
        public final static Property Highlighted = new Property(3, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property Website = new Property(7, String.class, "website", false, "WEBSITE");
        public final static Property Cname = new Property(8, String.class, "cname", false, "CNAME");
        public final static Property Cfunction = new Property(9, String.class, "cfunction", false, "CFUNCTION");
        public final static Property Cemail = new Property(10, String.class, "cemail", false, "CEMAIL");
        public final static Property Cphone = new Property(11, String.class, "cphone", false, "CPHONE");
        public final static Property Docs = new Property(12, String.class, "docs", false, "DOCS");
        public final static Property Pics = new Property(13, String.class, "pics", false, "PICS");
        public final static Property Extra1 = new Property(14, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(15, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(16, String.class, "extra3", false, "EXTRA3");
        public final static Property Link_schedule = new Property(17, String.class, "link_schedule", false, "LINK_SCHEDULE");
        public final static Property Link_speaker = new Property(18, String.class, "link_speaker", false, "LINK_SPEAKER");
        public final static Property Link_lns = new Property(19, String.class, "link_lns", false, "LINK_LNS");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Builds a DAO without a session, so daoSession stays null and attached entities receive null.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }
    
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting every column name also lets the SQL keyword DESC serve as a column name. Without
        // IF NOT EXISTS, running this against a database that already has PRODUCT raises an SQL
        // error.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'HIGHLIGHTED' INTEGER," + // 3: highlighted
                "'DESC' TEXT," + // 4: desc
                "'ICON' TEXT," + // 5: icon
                "'PRICE' TEXT," + // 6: price
                "'WEBSITE' TEXT," + // 7: website
                "'CNAME' TEXT," + // 8: cname
                "'CFUNCTION' TEXT," + // 9: cfunction
                "'CEMAIL' TEXT," + // 10: cemail
                "'CPHONE' TEXT," + // 11: cphone
                "'DOCS' TEXT," + // 12: docs
                "'PICS' TEXT," + // 13: pics
                "'EXTRA1' TEXT," + // 14: extra1
                "'EXTRA2' TEXT," + // 15: extra2
                "'EXTRA3' TEXT," + // 16: extra3
                "'LINK_SCHEDULE' TEXT," + // 17: link_schedule
                "'LINK_SPEAKER' TEXT," + // 18: link_speaker
                "'LINK_LNS' TEXT);"); // 19: link_lns
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true, nothing
        // happens in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // A statement can be reused for many entities, and because null fields are never bound,
        // this reset is what writes NULL for them. For example, after a product with a price is
        // saved, saving one whose price is null writes NULL at index 7 only because of this call.
        stmt.clearBindings();
        // Called before the getters, so any field the entity adjusts here is included in the bound
        // values.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Leaving _id unbound when id is null lets SQLite choose the row id on insert;
        // updateKeyAfterInsert then copies it back.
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
        // The Integer is widened to long for binding, and readEntity narrows it back with getInt.
        if (highlighted != null) {
            stmt.bindLong(4, highlighted);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(8, website);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(9, cname);
        }
 
        String cfunction = entity.getCfunction();
        if (cfunction != null) {
            stmt.bindString(10, cfunction);
        }
 
        String cemail = entity.getCemail();
        if (cemail != null) {
            stmt.bindString(11, cemail);
        }
 
        String cphone = entity.getCphone();
        if (cphone != null) {
            stmt.bindString(12, cphone);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(13, docs);
        }
 
        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(14, pics);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(15, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(16, extra2);
        }
 
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(17, extra3);
        }
 
        String link_schedule = entity.getLink_schedule();
        if (link_schedule != null) {
            stmt.bindString(18, link_schedule);
        }
 
        String link_speaker = entity.getLink_speaker();
        if (link_speaker != null) {
            stmt.bindString(19, link_speaker);
        }
 
        String link_lns = entity.getLink_lns();
        // Index 20 is the last parameter and must stay paired with ordinal 19 in Properties;
        // shifting it would write link_lns into the wrong column.
        if (link_lns != null) {
            stmt.bindString(20, link_lns);
        }
    }

    @Override
    protected void attachEntity(Product entity) {
        // Runs the base hook first, then gives the entity the same session this DAO holds.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, because getLong alone does not signal that the column was
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Builds a new Product through its twenty-argument constructor. The values are passed by
        // position, so their order must follow the ordinals exactly. The isNull checks keep NULL
        // columns as null in the Long and Integer fields instead of turning them into numbers.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // highlighted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // website
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cfunction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cemail
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cphone
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // docs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pics
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // extra1
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extra2
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extra3
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // link_schedule
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // link_speaker
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // link_lns
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Overwrites every field of an existing object from the row, id included, so a column that
        // is NULL clears the field rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHighlighted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWebsite(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCfunction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCemail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCphone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDocs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPics(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExtra1(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtra2(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtra3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLink_schedule(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLink_speaker(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLink_lns(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // rowId is the row id SQLite assigned; since _id is an INTEGER PRIMARY KEY it is the same
        // value, so an insert that yields row 42 sets the entity's id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Product entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Product objects may be changed in place, which the three-argument
        // readEntity relies on.
        return true;
    }
    
}
