/*
 * Maps Badge objects to rows of the BADGE SQLite table for the greenDAO base class. The static
 * methods create or drop the table, bindValues turns an entity into statement arguments for
 * writes, and the two readEntity methods turn a cursor row back into a Badge. Every mapping uses
 * the same column order: id, evt_id, type, codetype, url, method, input, params. The Properties
 * ordinals, the CREATE TABLE order, the 1-based bind indexes and the cursor offsets must therefore
 * stay in step. After an insert, updateKeyAfterInsert writes the new row id into the entity, and
 * attachEntity hands each attached entity the session kept here.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Badge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BADGE".
*/
public class BadgeDao extends AbstractDao<Badge, Long> {

    /**
     * Must match the quoted table name written out separately in createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "BADGE";

    /**
     * Properties of entity Badge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is also the cursor offset and one less than the
         * bind index. For example, Evt_id with ordinal 1 is read at offset + 1 and bound at index
         * 2. Id is the only property flagged as primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Codetype = new Property(3, String.class, "codetype", false, "CODETYPE");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Method = new Property(5, String.class, "method", false, "METHOD");
        public final static Property Input = new Property(6, String.class, "input", false, "INPUT");
        public final static Property Params = new Property(7, String.class, "params", false, "PARAMS");
    };

    /**
     * Kept only so attachEntity can pass it to entities; the annotation tells Jackson to ignore
     * it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so attachEntity hands null to every entity it
     * attaches.
     */
    public BadgeDao(DaoConfig config) {
        super(config);
    }
    
    public BadgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false SQLite raises an
        // error if BADGE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so inserting with _id left NULL
        // makes SQLite assign a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "'BADGE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'TYPE' TEXT," + // 2: type
                "'CODETYPE' TEXT," + // 3: codetype
                "'URL' TEXT," + // 4: url
                "'METHOD' TEXT," + // 5: method
                "'INPUT' TEXT," + // 6: input
                "'PARAMS' TEXT);"); // 7: params
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BADGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Badge entity) {
        // Null fields are skipped rather than bound. Clearing first therefore makes every skipped
        // column NULL instead of keeping a value left over from an earlier use of the statement.
        stmt.clearBindings();
        // Called before any getter is read, so whatever it changes on the entity is what gets
        // written.
        entity.onBeforeSave();
 
        // A null id stays unbound, i.e. NULL, which on insert lets SQLite pick the _id value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String codetype = entity.getCodetype();
        if (codetype != null) {
            stmt.bindString(4, codetype);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(6, method);
        }
 
        String input = entity.getInput();
        if (input != null) {
            stmt.bindString(7, input);
        }
 
        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(8, params);
        }
    }

    /**
     * After the base class registers the entity, the entity receives the session reference held by
     * this DAO.
     */
    @Override
    protected void attachEntity(Badge entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the start of the row slice; SQL NULL gives a null key rather
        // than a primitive default.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Badge readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Each column is tested with isNull first so that SQL NULL
        // becomes a Java null instead of the cursor's primitive fallback.
        Badge entity = new Badge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // codetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // method
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // input
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // params
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Badge entity, int offset) {
        // Refills an existing Badge in place with the same mapping as the constructing overload,
        // overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCodetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInput(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParams(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Badge entity, long rowId) {
        // rowId is the key SQLite assigned. Copying it into the entity keeps id equal to the
        // stored _id, and the returned value is used as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Badge entity) {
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
        // Tells the base class that Badge objects may be changed in place, as updateKeyAfterInsert
        // and the setter-based readEntity do.
        return true;
    }
    
}
