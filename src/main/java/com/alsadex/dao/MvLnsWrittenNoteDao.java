/*
 * Converts between MvLnsWrittenNote objects and rows of MV_LNS_WRITTEN_NOTE for greenDAO. Each row
 * holds an id, the note text in WRITTEN_NOTE and a visit id. For writes, bindValues places the
 * entity's fields into a prepared statement, and updateKeyAfterInsert then gives the entity the
 * row id SQLite chose. For reads, both readEntity methods take columns from a cursor starting at
 * an offset. The Properties positions, CREATE TABLE order, bind indices and cursor offsets depend
 * on one another and must change together. _queryMvLns_WrittenNotes returns all written notes for
 * one visit id using a query that is built on first use and then reused.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsWrittenNote;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "MV_LNS_WRITTEN_NOTE".
*/
public class MvLnsWrittenNoteDao extends AbstractDao<MvLnsWrittenNote, Long> {

    /**
     * Also written literally in createTable and dropTable; a rename must update those strings too.
     */
    public static final String TABLENAME = "MV_LNS_WRITTEN_NOTE";

    /**
     * Properties of entity MvLnsWrittenNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each position here equals the column's place in CREATE TABLE and its cursor offset;
         * adding one gives its index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the note text itself, stored as TEXT and bound with bindString at index 2.
         */
        public final static Property WrittenNote = new Property(1, String.class, "writtenNote", false, "WRITTEN_NOTE");
        public final static Property VisitId = new Property(2, Long.class, "visitId", false, "VISIT_ID");
    };

    /**
     * Assigned only by the two-argument constructor, otherwise null; annotated so Jackson does not
     * serialize it.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Created once by _queryMvLns_WrittenNotes and reused afterwards.
     */
    private Query<MvLnsWrittenNote> mvLns_WrittenNotesQuery;

    public MvLnsWrittenNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsWrittenNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating an existing
        // table fails. Leaving the INTEGER PRIMARY KEY _id empty on insert makes SQLite assign
        // one.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_WRITTEN_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'WRITTEN_NOTE' TEXT," + // 1: writtenNote
                "'VISIT_ID' INTEGER);"); // 2: visitId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_WRITTEN_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsWrittenNote entity) {
        // The prepared statement is shared between saves; clearing its bindings means any field
        // left unbound below is written as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        // Invoked before reading fields, so the bound values reflect whatever this hook has done
        // to the entity.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // With no id, parameter 1 remains NULL and SQLite generates the key that
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String writtenNote = entity.getWrittenNote();
        // A null note is stored as a NULL column, not as an empty string, and reads back as null.
        if (writtenNote != null) {
            stmt.bindString(2, writtenNote);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(3, visitId);
        }
    }

    @Override
    protected void attachEntity(MvLnsWrittenNote entity) {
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
    public MvLnsWrittenNote readEntity(Cursor cursor, int offset) {
        // Builds a new entity from three columns starting at offset, turning NULL columns into
        // null fields; for example, offset 2 reads columns 2, 3 and 4.
        MvLnsWrittenNote entity = new MvLnsWrittenNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // writtenNote
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // visitId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsWrittenNote entity, int offset) {
        // Refreshes an existing object in place using the same column offsets as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWrittenNote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisitId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLnsWrittenNote entity, long rowId) {
        // Copies the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLnsWrittenNote entity) {
        // A null entity and an unsaved one both give a null key.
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
    
    /** Internal query to resolve the "writtenNotes" to-many relationship of MvLns. */
    public List<MvLnsWrittenNote> _queryMvLns_WrittenNotes(Long visitId) {
        // Holding this DAO's lock keeps two threads from building the query twice.
        synchronized (this) {
            if (mvLns_WrittenNotesQuery == null) {
                QueryBuilder<MvLnsWrittenNote> queryBuilder = queryBuilder();
                // VISIT_ID is compared with parameter 0, which each call sets to its own argument.
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_WrittenNotesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so parameters set by concurrent callers stay
        // separate. A visitId of 3 lists the written notes for visit 3; null yields an empty list,
        // because NULL = NULL is not true in SQL.
        Query<MvLnsWrittenNote> query = mvLns_WrittenNotesQuery.forCurrentThread();
        query.setParameter(0, visitId);
        return query.list();
    }

}
