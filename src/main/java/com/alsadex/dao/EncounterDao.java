/*
 * Maps Encounter entities to a thirteen-column SQLite table whose integer _id is the primary key,
 * as a greenDAO AbstractDao subclass. bindValues writes an entity's fields into statement
 * parameters 1 to 13, and readEntity reads them back from cursor columns offset+0 to offset+12.
 * Both follow the ordinals in Properties and the column list in createTable, so all four must
 * change together. After an insert, updateKeyAfterInsert copies the generated row id into the
 * entity, and attachEntity hands each entity the DaoSession held by this DAO.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Encounter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ENCOUNTER".
*/
public class EncounterDao extends AbstractDao<Encounter, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "ENCOUNTER";

    /**
     * Properties of entity Encounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key; the column name _id, rather than ID, is the name Android cursor
         * adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Mail = new Property(5, String.class, "mail", false, "MAIL");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Badge = new Property(7, String.class, "badge", false, "BADGE");
        public final static Property Site = new Property(8, String.class, "site", false, "SITE");
        public final static Property Function = new Property(9, String.class, "function", false, "FUNCTION");
        public final static Property Company = new Property(10, String.class, "company", false, "COMPANY");
        /**
         * Stored as an INTEGER holding milliseconds since the epoch, written with Date.getTime and
         * read back with new Date(long).
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        /**
         * Kept as 0 or 1 in an INTEGER column, since SQLite has no boolean type.
         */
        public final static Property MyCarte = new Property(12, Boolean.class, "myCarte", false, "MY_CARTE");
    };

    /**
     * Jackson skips this field when it serializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public EncounterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session; with the one-argument form daoSession stays null,
     * and attachEntity passes that null on.
     */
    public EncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is an alias for the SQLite rowid, so a row inserted with a
        // null _id gets the next rowid as its key.
        db.execSQL("CREATE TABLE " + constraint + "'ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'FIRSTNAME' TEXT," + // 2: firstname
                "'LASTNAME' TEXT," + // 3: lastname
                "'PHONE' TEXT," + // 4: phone
                "'MAIL' TEXT," + // 5: mail
                "'ADDRESS' TEXT," + // 6: address
                "'BADGE' TEXT," + // 7: badge
                "'SITE' TEXT," + // 8: site
                "'FUNCTION' TEXT," + // 9: function
                "'COMPANY' TEXT," + // 10: company
                "'DATE' INTEGER," + // 11: date
                "'MY_CARTE' INTEGER);"); // 12: myCarte
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Encounter entity) {
        // Clears the values left from the previous row on this reused statement; a null field then
        // stays unbound and is stored as NULL. onBeforeSave runs before any getter is read, so
        // whatever it changes on the entity is what gets written.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes start at 1 while Property ordinals start at 0, so each field binds
            // at its ordinal plus one, such as id at 1 and myCarte at 13.
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(6, mail);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(9, site);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(10, function);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // For example a Date of one second after the epoch is stored as 1000.
            stmt.bindLong(12, date.getTime());
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            // True binds 1L and false binds 0L; a null Boolean leaves the column NULL, which
            // readEntity returns as null rather than false.
            stmt.bindLong(13, myCarte ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Encounter entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and gives it the DAO's session,
        // which may be null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the first of
        // them; a NULL _id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Encounter readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; each NULL column becomes a null field, and MY_CARTE
        // is true for any nonzero value, such as 1 or 2.
        Encounter entity = new Encounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // badge
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // site
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // function
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // company
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // date
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // myCarte
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Encounter entity, int offset) {
        // Overwrites every field of an existing entity in the same column order, including setting
        // a field to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBadge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFunction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompany(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setMyCarte(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Encounter entity, long rowId) {
        // rowId is the value SQLite assigned on insert; because _id aliases the rowid it is the
        // same number, for example 42 for both.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Encounter entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception; an entity not yet inserted
            // may also return null.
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
    
}
