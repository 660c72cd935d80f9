/*
 * Maps ScheduleItem objects to the twelve-column SQLite table SCHEDULE_ITEM through greenDAO's
 * AbstractDao. Each row has an EVT_ID number, text columns such as NAME, DESC, FILES and LOCATION,
 * several LINK_ text columns, and START_DATE and END_DATE stored as epoch milliseconds. bindValues
 * turns an entity into statement parameters, the readEntity methods turn cursor rows back into
 * objects, and updateKeyAfterInsert fills in the id after an insert. Each of these follows the
 * column order set by the Properties ordinals.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ScheduleItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCHEDULE_ITEM".
*/
public class ScheduleItemDao extends AbstractDao<ScheduleItem, Long> {

    /**
     * Must match the quoted literal 'SCHEDULE_ITEM' used in createTable and dropTable, which do
     * not read this constant.
     */
    public static final String TABLENAME = "SCHEDULE_ITEM";

    /**
     * Properties of entity ScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n means cursor column offset + n and bind index n + 1; for example, StartDate is
         * ordinal 4, is read at offset + 4 and is bound at 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        /**
         * StartDate and EndDate are Date properties kept as INTEGER milliseconds; nothing in this
         * class checks that EndDate comes after StartDate.
         */
        public final static Property StartDate = new Property(4, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, java.util.Date.class, "endDate", false, "END_DATE");
        public final static Property Files = new Property(6, String.class, "files", false, "FILES");
        public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
        public final static Property Link_exhibitor = new Property(8, String.class, "link_exhibitor", false, "LINK_EXHIBITOR");
        public final static Property Link_product = new Property(9, String.class, "link_product", false, "LINK_PRODUCT");
        public final static Property Link_lns = new Property(10, String.class, "link_lns", false, "LINK_LNS");
        /**
         * Bottom_buttons is the last column, ordinal 11, so its bind index is 12.
         */
        public final static Property Bottom_buttons = new Property(11, String.class, "bottom_buttons", false, "BOTTOM_BUTTONS");
    };

    /**
     * Excluded from Jackson serialization; it holds the session that attachEntity gives to each
     * ScheduleItem.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Without a session argument, daoSession stays null, and attachEntity then passes null to
     * entities.
     */
    public ScheduleItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it here for attachEntity.
     */
    public ScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single quotes let the keyword DESC be used as a column name. Passing ifNotExists
        // false makes the call fail if the table is already present.
        db.execSQL("CREATE TABLE " + constraint + "'SCHEDULE_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NAME' TEXT," + // 2: name
                "'DESC' TEXT," + // 3: desc
                "'START_DATE' INTEGER," + // 4: startDate
                "'END_DATE' INTEGER," + // 5: endDate
                "'FILES' TEXT," + // 6: files
                "'LOCATION' TEXT," + // 7: location
                "'LINK_EXHIBITOR' TEXT," + // 8: link_exhibitor
                "'LINK_PRODUCT' TEXT," + // 9: link_product
                "'LINK_LNS' TEXT," + // 10: link_lns
                "'BOTTOM_BUTTONS' TEXT);"); // 11: bottom_buttons
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists false makes the call fail when SCHEDULE_ITEM does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCHEDULE_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ScheduleItem entity) {
        // Clearing sets every parameter to NULL, which is how null fields get stored, because the
        // checks below bind non-null values only.
        stmt.clearBindings();
        // Called before the fields are read, so its changes are included in what is saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // When id is null, _id stays NULL and SQLite picks a new row id on insert.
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
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Each date is converted and bound on its own, so one may be null while the other is
            // set; a start one hour after the epoch binds 3600000.
            stmt.bindLong(5, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(6, endDate.getTime());
        }
 
        String files = entity.getFiles();
        if (files != null) {
            stmt.bindString(7, files);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }
 
        String link_exhibitor = entity.getLink_exhibitor();
        if (link_exhibitor != null) {
            stmt.bindString(9, link_exhibitor);
        }
 
        String link_product = entity.getLink_product();
        if (link_product != null) {
            stmt.bindString(10, link_product);
        }
 
        String link_lns = entity.getLink_lns();
        if (link_lns != null) {
            stmt.bindString(11, link_lns);
        }
 
        String bottom_buttons = entity.getBottom_buttons();
        if (bottom_buttons != null) {
            // The final parameter; it has to stay at index 12 to line up with ordinal 11 in
            // Properties.
            stmt.bindString(12, bottom_buttons);
        }
    }

    @Override
    protected void attachEntity(ScheduleItem entity) {
        // After the base hook runs, gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL value yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScheduleItem readEntity(Cursor cursor, int offset) {
        // Creates a new ScheduleItem from twelve positional values in ordinal order. A START_DATE
        // of 3600000 becomes a Date one hour after the epoch, and a NULL date column becomes null.
        ScheduleItem entity = new ScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startDate
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // endDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // files
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // location
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // link_exhibitor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // link_product
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // link_lns
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // bottom_buttons
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScheduleItem entity, int offset) {
        // Updates an existing object in place from the same columns the constructor form reads,
        // replacing every field, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setFiles(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLink_exhibitor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLink_product(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLink_lns(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBottom_buttons(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ScheduleItem entity, long rowId) {
        // Stores the row id SQLite returned for the insert, which is the new _id value, on the
        // entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScheduleItem entity) {
        // A null entity gives a null key; otherwise the entity's id is returned, which may itself
        // be null before an insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Signals that ScheduleItem objects can be updated in place by the base class.
        return true;
    }
    
}
