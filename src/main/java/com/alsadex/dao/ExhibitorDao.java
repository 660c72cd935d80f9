/*
 * Maps Exhibitor entities to a 27-column SQLite table keyed by an integer _id, as a greenDAO
 * AbstractDao subclass, and adds a way to run raw lazy queries. bindValues writes fields to
 * statement parameters 1 to 27, and the readEntity methods read cursor columns offset+0 to
 * offset+26. Both follow the ordinals in Properties and the column list in createTable, so any
 * column change has to be made in all four places. queryLazy prefixes caller SQL with
 * PROJECTION_DISTINCT, and the rows it returns are turned into entities through the same
 * readEntity path. Inserts copy the new row id back into the entity, and attachEntity passes on
 * the stored DaoSession.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Exhibitor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.LazyList;

/** 
 * DAO for table "EXHIBITOR".
*/
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    /**
     * Has to equal the table name quoted in createTable, dropTable and PROJECTION_DISTINCT.
     */
    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each following ordinal is both the column position in
         * createTable and the cursor offset used by readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        /**
         * Held as an Integer, bound with bindLong and read back with getInt, so values outside the
         * int range would not survive the round trip.
         */
        public final static Property Highlighted = new Property(2, Integer.class, "highlighted", false, "HIGHLIGHTED");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Hall = new Property(5, String.class, "hall", false, "HALL");
        public final static Property Stand = new Property(6, String.class, "stand", false, "STAND");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Country = new Property(9, String.class, "country", false, "COUNTRY");
        public final static Property Web = new Property(10, String.class, "web", false, "WEB");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property Tel = new Property(12, String.class, "tel", false, "TEL");
        public final static Property Fax = new Property(13, String.class, "fax", false, "FAX");
        /**
         * DESC is an SQL keyword; createTable quotes every column name, which lets it serve as a
         * column name.
         */
        public final static Property Desc = new Property(14, String.class, "desc", false, "DESC");
        public final static Property Docs = new Property(15, String.class, "docs", false, "DOCS");
        public final static Property Cname = new Property(16, String.class, "cname", false, "CNAME");
        public final static Property Cfunction = new Property(17, String.class, "cfunction", false, "CFUNCTION");
        public final static Property Cemail = new Property(18, String.class, "cemail", false, "CEMAIL");
        public final static Property Cphone = new Property(19, String.class, "cphone", false, "CPHONE");
        public final static Property Extra1 = new Property(20, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(21, String.class, "extra2", false, "EXTRA2");
        public final static Property Extra3 = new Property(22, String.class, "extra3", false, "EXTRA3");
        public final static Property Link_schedule = new Property(23, String.class, "link_schedule", false, "LINK_SCHEDULE");
        public final static Property Link_speaker = new Property(24, String.class, "link_speaker", false, "LINK_SPEAKER");
        public final static Property ExtraValue = new Property(25, String.class, "extraValue", false, "EXTRA_VALUE");
        /**
         * Ordinal 26 is the last column, making 27 in all; new properties must continue from 27.
         */
        public final static Property Link_lns = new Property(26, String.class, "link_lns", false, "LINK_LNS");
    };

    /**
     * Jackson leaves this field out when serializing.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public ExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session; a DAO built with the one-argument constructor hands
     * null to attachEntity.
     */
    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing rather than failing.
        db.execSQL("CREATE TABLE " + constraint + "'EXHIBITOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'HIGHLIGHTED' INTEGER," + // 2: highlighted
                "'NAME' TEXT," + // 3: name
                "'ICON' TEXT," + // 4: icon
                "'HALL' TEXT," + // 5: hall
                "'STAND' TEXT," + // 6: stand
                "'COMPANY' TEXT," + // 7: company
                "'ADDRESS' TEXT," + // 8: address
                "'COUNTRY' TEXT," + // 9: country
                "'WEB' TEXT," + // 10: web
                "'EMAIL' TEXT," + // 11: email
                "'TEL' TEXT," + // 12: tel
                "'FAX' TEXT," + // 13: fax
                "'DESC' TEXT," + // 14: desc
                "'DOCS' TEXT," + // 15: docs
                "'CNAME' TEXT," + // 16: cname
                "'CFUNCTION' TEXT," + // 17: cfunction
                "'CEMAIL' TEXT," + // 18: cemail
                "'CPHONE' TEXT," + // 19: cphone
                "'EXTRA1' TEXT," + // 20: extra1
                "'EXTRA2' TEXT," + // 21: extra2
                "'EXTRA3' TEXT," + // 22: extra3
                "'LINK_SCHEDULE' TEXT," + // 23: link_schedule
                "'LINK_SPEAKER' TEXT," + // 24: link_speaker
                "'EXTRA_VALUE' TEXT," + // 25: extraValue
                "'LINK_LNS' TEXT);"); // 26: link_lns
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EXHIBITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        // The statement is reused between rows, so bindings from the previous entity are cleared;
        // any null field below then stays unbound and is stored as NULL.
        stmt.clearBindings();
        // Runs before any getter is read, so changes made by onBeforeSave are the values that get
        // bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Integer highlighted = entity.getHighlighted();
        if (highlighted != null) {
            // The Integer widens to long for binding, so 3 is stored as the INTEGER 3.
            stmt.bindLong(3, highlighted);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String hall = entity.getHall();
        if (hall != null) {
            stmt.bindString(6, hall);
        }
 
        String stand = entity.getStand();
        if (stand != null) {
            stmt.bindString(7, stand);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(10, country);
        }
 
        String web = entity.getWeb();
        if (web != null) {
            stmt.bindString(11, web);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(13, tel);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(14, fax);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(15, desc);
        }
 
        String docs = entity.getDocs();
        if (docs != null) {
            stmt.bindString(16, docs);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(17, cname);
        }
 
        String cfunction = entity.getCfunction();
        if (cfunction != null) {
            stmt.bindString(18, cfunction);
        }
 
        String cemail = entity.getCemail();
        if (cemail != null) {
            stmt.bindString(19, cemail);
        }
 
        String cphone = entity.getCphone();
        if (cphone != null) {
            stmt.bindString(20, cphone);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(21, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(22, extra2);
        }
 
        String extra3 = entity.getExtra3();
        if (extra3 != null) {
            stmt.bindString(23, extra3);
        }
 
        String link_schedule = entity.getLink_schedule();
        if (link_schedule != null) {
            stmt.bindString(24, link_schedule);
        }
 
        String link_speaker = entity.getLink_speaker();
        if (link_speaker != null) {
            stmt.bindString(25, link_speaker);
        }
 
        String extraValue = entity.getExtraValue();
        if (extraValue != null) {
            stmt.bindString(26, extraValue);
        }
 
        String link_lns = entity.getLink_lns();
        if (link_lns != null) {
            // Index 27 is ordinal 26 plus one, because statement parameters count from 1 and
            // Property ordinals from 0.
            stmt.bindString(27, link_lns);
        }
    }

    @Override
    protected void attachEntity(Exhibitor entity) {
        super.attachEntity(entity);
        // Called after the base class registers the entity, giving it this DAO's session, which is
        // null for the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor, which matters when other
        // columns come first, so the key is column offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // The constructor takes the first 26 columns in order, up to extraValue; link_lns is set
        // separately afterwards. Each NULL column becomes a null field.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // highlighted
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hall
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stand
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // company
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // country
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // web
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // email
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // desc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // docs
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cfunction
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cemail
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cphone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extra1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // extra2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extra3
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // link_schedule
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // link_speaker
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // extraValue
        );
        // Column offset+26 is read through its setter because it is not among the constructor
        // arguments.
        entity.setLink_lns(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        // Refills an existing entity from the row. Every field is overwritten, so a NULL column
        // clears the value the entity held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // A NULL HIGHLIGHTED column gives null, not 0, so callers can tell unset apart from zero.
        entity.setHighlighted(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHall(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCountry(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWeb(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDocs(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCfunction(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCemail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCphone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtra1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setExtra2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtra3(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLink_schedule(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLink_speaker(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtraValue(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // This last setter reads the final column, offset+26, the same one the two-argument
        // readEntity sets after construction.
        entity.setLink_lns(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so aliases the rowid; the rowId SQLite returns, say 7,
        // becomes both the entity's id and the key returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Exhibitor entity) {
        // Returns null both for a null entity and for an entity whose id has not been assigned
        // yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
    /**
     * Runs the given joins, WHERE and ORDER BY clauses (on alias T) after a select of every
     * exhibitor column, with the args bound in order. DISTINCT drops the duplicates joins give.
     */
    public LazyList<Exhibitor> queryLazy(String sql, String[] args) {
        // For example, sql "WHERE T.EVT_ID=? ORDER BY T.NAME" with args {"3"} runs SELECT DISTINCT
        // T.* FROM EXHIBITOR T WHERE T.EVT_ID=? ORDER BY T.NAME. T.* keeps the table's column
        // order, so readEntity can start at offset 0. A LazyList loads entities from its cursor as
        // they are read and keeps the cursor open until the list is closed.
        return Query.internalCreate(this, PROJECTION_DISTINCT + sql, args).listLazy();
    }

    /**
     * The trailing space separates the alias T from whatever SQL queryLazy appends; the caller's
     * clauses have to refer to exhibitor columns through T.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT T.* FROM EXHIBITOR T ";

}
