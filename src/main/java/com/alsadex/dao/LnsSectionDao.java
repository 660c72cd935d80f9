/*
 * Maps LnsSection objects to rows of the LNS_SECTION SQLite table for greenDAO, which calls the
 * overridden hooks itself. bindValues fills an insert or update statement from an entity.
 * readEntity and readKey turn a cursor row back into an entity or its key. updateKeyAfterInsert
 * copies the row id SQLite assigned into the entity. createTable, the Properties ordinals, the
 * 1-based statement indexes (ordinal + 1) and the cursor offsets all share one column order, so a
 * column change has to touch all four. Sections of one structure are fetched with a single query
 * that is built once and reused on later calls.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsSection;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_SECTION".
*/
public class LnsSectionDao extends AbstractDao<LnsSection, Long> {

    /**
     * Used by greenDAO to address this table; it must match the name used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "LNS_SECTION";

    /**
     * Properties of entity LnsSection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key, and its column _id is declared INTEGER PRIMARY KEY, so SQLite
         * treats it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Prio = new Property(1, Integer.class, "prio", false, "PRIO");
        public final static Property Columns = new Property(2, Integer.class, "columns", false, "COLUMNS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Holds the id of the owning structure as text; _queryLnsStructure_LnsSectionList filters
         * on this column.
         */
        public final static Property IdStructure = new Property(4, String.class, "idStructure", false, "ID_STRUCTURE");
    };

    /**
     * Kept out of Jackson serialization; it stays null when the one-argument constructor is used,
     * and whatever it holds is handed to every entity passed to attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created on the first relationship lookup and then reused, so the SQL is built only once per
     * DAO.
     */
    private Query<LnsSection> lnsStructure_LnsSectionListQuery;

    public LnsSectionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsSectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LNS_SECTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRIO' INTEGER," + // 1: prio
                "'COLUMNS' INTEGER," + // 2: columns
                "'NAME' TEXT," + // 3: name
                "'ID_STRUCTURE' TEXT);"); // 4: idStructure
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_SECTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsSection entity) {
        // The compiled statement is reused from row to row, so earlier bindings are cleared first;
        // any field skipped below is then written as NULL rather than a stale value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes in this hook is what gets
        // bound.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 unbound, so SQLite chooses a new row id;
        // updateKeyAfterInsert then copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            stmt.bindLong(2, prio);
        }
 
        Integer columns = entity.getColumns();
        if (columns != null) {
            stmt.bindLong(3, columns);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String idStructure = entity.getIdStructure();
        if (idStructure != null) {
            stmt.bindString(5, idStructure);
        }
    }

    @Override
    protected void attachEntity(LnsSection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so a row read at offset 3
        // takes its key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsSection readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals; a NULL column becomes a null field, not 0 or
        // an empty string.
        LnsSection entity = new LnsSection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // prio
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // columns
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // idStructure
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsSection entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrio(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setColumns(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdStructure(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LnsSection entity, long rowId) {
        // rowId is the value SQLite stored in the integer primary key, so after this the entity's
        // getKey matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LnsSection entity) {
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
        return true;
    }
    
    /** Internal query to resolve the "lnsSectionList" to-many relationship of LnsStructure. */
    public List<LnsSection> _queryLnsStructure_LnsSectionList(String idStructure) {
        // The check and the build both run while holding this DAO's lock, so two threads making
        // their first call at once still build only one query.
        synchronized (this) {
            if (lnsStructure_LnsSectionListQuery == null) {
                QueryBuilder<LnsSection> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; each call sets the real
                // structure id before listing.
                queryBuilder.where(Properties.IdStructure.eq(null));
                lnsStructure_LnsSectionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change a lookup running on another thread.
        Query<LnsSection> query = lnsStructure_LnsSectionListQuery.forCurrentThread();
        query.setParameter(0, idStructure);
        return query.list();
    }

}
