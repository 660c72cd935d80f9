/*
 * Maps LnsFieldDescription objects to and from rows of the LNS_FIELD_DESCRIPTION table for
 * greenDAO. bindValues fills statements, and readKey and readEntity rebuild objects from cursor
 * rows, using one column order shared with Properties and createTable. Keys are caller-supplied
 * strings. A Long ID_SECTION column groups rows, and _queryLnsSection_LnsFieldDescriptionList
 * lists the rows for one section through a query created once and reused.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.LnsFieldDescription;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "LNS_FIELD_DESCRIPTION".
*/
public class LnsFieldDescriptionDao extends AbstractDao<LnsFieldDescription, String> {

    public static final String TABLENAME = "LNS_FIELD_DESCRIPTION";

    /**
     * Properties of entity LnsFieldDescription.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal is the column position in rows and in createTable, the fourth argument marks the
         * key, and the last names the column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Searchable = new Property(2, Boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        public final static Property TargetModule = new Property(6, String.class, "targetModule", false, "TARGET_MODULE");
        public final static Property Prio = new Property(7, Integer.class, "prio", false, "PRIO");
        public final static Property IdSection = new Property(8, Long.class, "idSection", false, "ID_SECTION");
    };

    /**
     * Skipped by Jackson. Null when the one-argument constructor built this DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    private Query<LnsFieldDescription> lnsSection_LnsFieldDescriptionListQuery;

    public LnsFieldDescriptionDao(DaoConfig config) {
        super(config);
    }
    
    public LnsFieldDescriptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT PRIMARY KEY NOT NULL id means an entity without an id cannot be inserted.
        // ID_SECTION is INTEGER, matching the Long that the section query binds.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_FIELD_DESCRIPTION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'SEARCHABLE' INTEGER," + // 2: searchable
                "'ICON' TEXT," + // 3: icon
                "'NAME' TEXT," + // 4: name
                "'TARGET' TEXT," + // 5: target
                "'TARGET_MODULE' TEXT," + // 6: targetModule
                "'PRIO' INTEGER," + // 7: prio
                "'ID_SECTION' INTEGER);"); // 8: idSection
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_FIELD_DESCRIPTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsFieldDescription entity) {
        // Clears bindings left from the previous entity, so null fields here become NULL.
        stmt.clearBindings();
        // Runs before values are read, so changes it makes to the entity are written.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Boolean searchable = entity.getSearchable();
        if (searchable != null) {
            // Written as 1 or 0. readEntity reads nonzero as true.
            stmt.bindLong(3, searchable ? 1L: 0L);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        String targetModule = entity.getTargetModule();
        if (targetModule != null) {
            stmt.bindString(7, targetModule);
        }
 
        Integer prio = entity.getPrio();
        if (prio != null) {
            // prio is widened to long to bind, and getInt reads it back.
            stmt.bindLong(8, prio);
        }
 
        Long idSection = entity.getIdSection();
        if (idSection != null) {
            stmt.bindLong(9, idSection);
        }
    }

    @Override
    protected void attachEntity(LnsFieldDescription entity) {
        super.attachEntity(entity);
        // Gives the attached entity this DAO's session, which is null if none was passed to the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsFieldDescription readEntity(Cursor cursor, int offset) {
        // Nine columns from offset. With offset 0, id is column 0 and idSection is column 8. A
        // NULL column leaves the field null rather than 0 or false.
        LnsFieldDescription entity = new LnsFieldDescription( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // searchable
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // targetModule
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // prio
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // idSection
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsFieldDescription entity, int offset) {
        // Refills an existing object from the same columns, setting fields to null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTargetModule(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrio(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIdSection(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsFieldDescription entity, long rowId) {
        // The string id is the key, so the SQLite rowId is not used.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsFieldDescription entity) {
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
    
    /** Internal query to resolve the "lnsFieldDescriptionList" to-many relationship of LnsSection. */
    public List<LnsFieldDescription> _queryLnsSection_LnsFieldDescriptionList(Long idSection) {
        // Builds the filter on ID_SECTION once under the lock. eq(null) stands in for parameter 0.
        synchronized (this) {
            if (lnsSection_LnsFieldDescriptionListQuery == null) {
                QueryBuilder<LnsFieldDescription> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.IdSection.eq(null));
                lnsSection_LnsFieldDescriptionListQuery = queryBuilder.build();
            }
        }
        // A per-thread instance keeps this call's parameter from affecting other threads.
        // setParameter then supplies idSection for the list of matching rows.
        Query<LnsFieldDescription> query = lnsSection_LnsFieldDescriptionListQuery.forCurrentThread();
        query.setParameter(0, idSection);
        return query.list();
    }

}
