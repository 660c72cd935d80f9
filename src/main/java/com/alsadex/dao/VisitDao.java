/*
 * Maps Visit objects to the nine-column SQLite table VISIT through greenDAO's AbstractDao, keyed
 * by the Long row id. Three Boolean fields, networking, report and mailbtn, are stored as INTEGER:
 * bindValues writes 1 or 0, and both readEntity methods turn any nonzero value back into true.
 * Properties ordinals, createTable column order, bind positions (ordinal + 1) and cursor offsets
 * (offset + ordinal) all describe the same columns and must change together. The base class calls
 * bindValues on write, readEntity or readKey on load, and updateKeyAfterInsert with the new row
 * id.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Visit;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VISIT".
*/
public class VisitDao extends AbstractDao<Visit, Long> {

    public static final String TABLENAME = "VISIT";

    /**
     * Properties of entity Visit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        /**
         * Boolean properties map to INTEGER columns, since the table declares no separate boolean
         * type.
         */
        public final static Property Networking = new Property(2, Boolean.class, "networking", false, "NETWORKING");
        public final static Property Report = new Property(3, Boolean.class, "report", false, "REPORT");
        public final static Property Mailtxt = new Property(4, String.class, "mailtxt", false, "MAILTXT");
        public final static Property Mailbtn = new Property(5, Boolean.class, "mailbtn", false, "MAILBTN");
        public final static Property Cniltxt = new Property(6, String.class, "cniltxt", false, "CNILTXT");
        public final static Property Driver = new Property(7, String.class, "driver", false, "DRIVER");
        public final static Property ConnectMsg = new Property(8, String.class, "connectMsg", false, "CONNECT_MSG");
    };

    /**
     * Jackson skips this field. It is null when the one-argument constructor built the DAO, so
     * attachEntity then passes a null session.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public VisitDao(DaoConfig config) {
        super(config);
    }
    
    public VisitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NETWORKING, REPORT and MAILBTN hold the Boolean fields as INTEGER. _id INTEGER PRIMARY
        // KEY is filled by SQLite when an insert binds no id.
        db.execSQL("CREATE TABLE " + constraint + "'VISIT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NETWORKING' INTEGER," + // 2: networking
                "'REPORT' INTEGER," + // 3: report
                "'MAILTXT' TEXT," + // 4: mailtxt
                "'MAILBTN' INTEGER," + // 5: mailbtn
                "'CNILTXT' TEXT," + // 6: cniltxt
                "'DRIVER' TEXT," + // 7: driver
                "'CONNECT_MSG' TEXT);"); // 8: connectMsg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VISIT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Visit entity) {
        // Needed because null fields are skipped rather than bound; without clearing, a reused
        // statement would keep the prior entity's values at those positions.
        stmt.clearBindings();
        // Runs before the getters so any changes it makes become part of the row.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Boolean networking = entity.getNetworking();
        if (networking != null) {
            // true binds 1 and false binds 0, while null leaves position 3 NULL, so the column has
            // three possible states.
            stmt.bindLong(3, networking ? 1L: 0L);
        }
 
        Boolean report = entity.getReport();
        if (report != null) {
            stmt.bindLong(4, report ? 1L: 0L);
        }
 
        String mailtxt = entity.getMailtxt();
        if (mailtxt != null) {
            stmt.bindString(5, mailtxt);
        }
 
        Boolean mailbtn = entity.getMailbtn();
        if (mailbtn != null) {
            stmt.bindLong(6, mailbtn ? 1L: 0L);
        }
 
        String cniltxt = entity.getCniltxt();
        if (cniltxt != null) {
            stmt.bindString(7, cniltxt);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(8, driver);
        }
 
        String connectMsg = entity.getConnectMsg();
        if (connectMsg != null) {
            stmt.bindString(9, connectMsg);
        }
    }

    @Override
    protected void attachEntity(Visit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Visit readEntity(Cursor cursor, int offset) {
        // Each Boolean column is read with getShort and compared to 0. A stored 1, or any other
        // nonzero value such as 5, gives true; 0 gives false; NULL gives null.
        Visit entity = new Visit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // networking
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // report
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mailtxt
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // mailbtn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cniltxt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // driver
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // connectMsg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Visit entity, int offset) {
        // Refills an existing Visit in place, id included, with the same offsets and the same
        // 0/nonzero Boolean rule as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNetworking(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setReport(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMailtxt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMailbtn(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCniltxt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDriver(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConnectMsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Visit entity, long rowId) {
        // Stores SQLite's assigned row id on the entity after the insert and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Visit entity) {
        // Returns null for a null entity as well as for one whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true so the base class allows update operations on Visit rows.
        return true;
    }
    
}
