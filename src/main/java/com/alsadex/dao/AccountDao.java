/*
 * Persists Account entities in the ACCOUNT table through greenDAO's AbstractDao. Each row holds a
 * Long key and five nullable text columns: CODE, DRIVER, LOGIN, PASSWORD and BADGE. The static
 * methods create and drop the table. bindValues turns an entity into statement parameters, and the
 * readEntity pair turns a cursor row back into an entity. updateKeyAfterInsert writes the
 * generated row id into the entity. No relation queries are defined. Property ordinals, column
 * order, bind indexes and cursor offsets share one order.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Account;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to the _id column at ordinal 0. The five String properties follow at ordinals 1
         * to 5 in the same order as the table columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Driver = new Property(2, String.class, "driver", false, "DRIVER");
        public final static Property Login = new Property(3, String.class, "login", false, "LOGIN");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Badge = new Property(5, String.class, "badge", false, "BADGE");
    };

    /**
     * Skipped by Jackson. The field is null if the config-only constructor built this DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The stored session is what attachEntity passes to each entity the base class attaches.
     */
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, making repeat calls harmless. False
        // makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is the rowid alias. The text columns have no constraints, so
        // duplicates and nulls are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CODE' TEXT," + // 1: code
                "'DRIVER' TEXT," + // 2: driver
                "'LOGIN' TEXT," + // 3: login
                "'PASSWORD' TEXT," + // 4: password
                "'BADGE' TEXT);"); // 5: badge
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Omitting IF EXISTS makes execSQL throw when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // The statement is shared between calls, so stale bindings are cleared before a null field
        // is skipped below.
        stmt.clearBindings();
        // The hook runs before the getters, so any field it sets is included in the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // An unbound id lets SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        // Only null is skipped. An empty string is bound as '' and stored as a non-NULL value,
        // which reads back as "" rather than null.
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(3, driver);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(4, login);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(6, badge);
        }
    }

    @Override
    protected void attachEntity(Account entity) {
        super.attachEntity(entity);
        // The base class registers the entity first, then the entity receives the session held
        // here.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0 and maps NULL to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Each getString is guarded by isNull so NULL columns become null fields. The constructor
        // takes all six values in column order.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // driver
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // login
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // badge
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing Account in place with the same offsets as the constructing reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDriver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBadge(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        // With _id as the rowid alias, the inserted row id is the primary key and is written back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        // A null entity returns null rather than throwing, and an entity not yet inserted also
        // returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class update existing rows by their _id.
        return true;
    }
    
}
