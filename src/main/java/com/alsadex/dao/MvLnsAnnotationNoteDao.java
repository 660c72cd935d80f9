/*
 * Converts MvLnsAnnotationNote objects to and from rows of the MV_LNS_ANNOTATION_NOTE table for
 * greenDAO's AbstractDao, which invokes these overrides during inserts, updates, loads and
 * refreshes. Each row holds two text columns, a start offset and length, a flag and two foreign
 * ids. Values travel by position: Properties ordinal n is cursor offset n and statement index n+1,
 * matching the CREATE TABLE order. Two separately cached queries list notes by FIELD_ID and by
 * VISIT_ID; each is built once under the DAO's lock and then rerun per thread with a new
 * parameter.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvLnsAnnotationNote;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "MV_LNS_ANNOTATION_NOTE".
*/
public class MvLnsAnnotationNoteDao extends AbstractDao<MvLnsAnnotationNote, Long> {

    public static final String TABLENAME = "MV_LNS_ANNOTATION_NOTE";

    /**
     * Properties of entity MvLnsAnnotationNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; readKey and updateKeyAfterInsert both depend on _id being
         * the first column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Note = new Property(1, String.class, "note", false, "NOTE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property OffsetStart = new Property(3, Integer.class, "offsetStart", false, "OFFSET_START");
        public final static Property Length = new Property(4, Integer.class, "length", false, "LENGTH");
        public final static Property Stabilo = new Property(5, Boolean.class, "stabilo", false, "STABILO");
        public final static Property VisitId = new Property(6, Long.class, "visitId", false, "VISIT_ID");
        public final static Property FieldId = new Property(7, Long.class, "fieldId", false, "FIELD_ID");
    };

    /**
     * Jackson skips this field; it is filled only by the two-argument constructor and handed to
     * each attached note.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Each cached query has its own field because they filter on different columns; both start
     * null and are built on first demand.
     */
    private Query<MvLnsAnnotationNote> lnsField_AnnotationsQuery;
    private Query<MvLnsAnnotationNote> mvLns_AnnotationsQuery;

    public MvLnsAnnotationNoteDao(DaoConfig config) {
        super(config);
    }
    
    public MvLnsAnnotationNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are single-quoted, so TEXT can be used as a column name even though it is
        // also a type name; the column order here fixes every bind index and cursor offset below.
        db.execSQL("CREATE TABLE " + constraint + "'MV_LNS_ANNOTATION_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NOTE' TEXT," + // 1: note
                "'TEXT' TEXT," + // 2: text
                "'OFFSET_START' INTEGER," + // 3: offsetStart
                "'LENGTH' INTEGER," + // 4: length
                "'STABILO' INTEGER," + // 5: stabilo
                "'VISIT_ID' INTEGER," + // 6: visitId
                "'FIELD_ID' INTEGER);"); // 7: fieldId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_LNS_ANNOTATION_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvLnsAnnotationNote entity) {
        // Clearing is required because an unbound index keeps its last value; with it, a null
        // note, text or id is written as NULL.
        stmt.clearBindings();
        // Called first so that any adjustment it makes to the note's fields is captured by the
        // getters below.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(2, note);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Integer offsetStart = entity.getOffsetStart();
        if (offsetStart != null) {
            // Integer values are widened to long for binding; readEntity reads them back with
            // getInt.
            stmt.bindLong(4, offsetStart);
        }
 
        Integer length = entity.getLength();
        if (length != null) {
            stmt.bindLong(5, length);
        }
 
        Boolean stabilo = entity.getStabilo();
        if (stabilo != null) {
            // true is stored as 1 and false as 0; NULL remains possible when the flag was never
            // set.
            stmt.bindLong(6, stabilo ? 1L: 0L);
        }
 
        Long visitId = entity.getVisitId();
        if (visitId != null) {
            stmt.bindLong(7, visitId);
        }
 
        Long fieldId = entity.getFieldId();
        if (fieldId != null) {
            stmt.bindLong(8, fieldId);
        }
    }

    @Override
    protected void attachEntity(MvLnsAnnotationNote entity) {
        super.attachEntity(entity);
        // Gives the note the session this DAO was created with, or null after the one-argument
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the _id, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MvLnsAnnotationNote readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first so a NULL column yields null instead of 0 or false;
        // STABILO holding 0 becomes false, any other number true.
        MvLnsAnnotationNote entity = new MvLnsAnnotationNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // note
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // offsetStart
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // length
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // stabilo
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // visitId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // fieldId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvLnsAnnotationNote entity, int offset) {
        // Fills an existing note column by column, letting the base DAO reload an instance without
        // replacing the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOffsetStart(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLength(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setStabilo(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVisitId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFieldId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvLnsAnnotationNote entity, long rowId) {
        // Needed because _id may be left unbound on insert; SQLite then assigns the rowid, and
        // writing it back here gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvLnsAnnotationNote entity) {
        // Returns null for a null note as well as for a note whose id was never assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that notes are mutable, matching the setter-based readEntity above.
        return true;
    }
    
    /** Internal query to resolve the "annotations" to-many relationship of LnsField. */
    public List<MvLnsAnnotationNote> _queryLnsField_Annotations(Long fieldId) {
        // Synchronizing on this DAO means concurrent first callers end up sharing one built query.
        synchronized (this) {
            if (lnsField_AnnotationsQuery == null) {
                QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
                // The null passed to eq is only a placeholder for parameter 0, overwritten by
                // setParameter on each call.
                queryBuilder.where(Properties.FieldId.eq(null));
                lnsField_AnnotationsQuery = queryBuilder.build();
            }
        }
        // Uses the calling thread's own copy, so the parameter set next does not leak into another
        // thread's run.
        Query<MvLnsAnnotationNote> query = lnsField_AnnotationsQuery.forCurrentThread();
        // Passing null matches nothing, since FIELD_ID = NULL is never true in SQL.
        query.setParameter(0, fieldId);
        return query.list();
    }

    /** Internal query to resolve the "annotations" to-many relationship of MvLns. */
    public List<MvLnsAnnotationNote> _queryMvLns_Annotations(Long visitId) {
        // Same lock as the FIELD_ID query, so building either query blocks the other's first build
        // briefly but never creates duplicates.
        synchronized (this) {
            if (mvLns_AnnotationsQuery == null) {
                QueryBuilder<MvLnsAnnotationNote> queryBuilder = queryBuilder();
                // Filters on VISIT_ID, ordinal 6, with the value bound later as parameter 0.
                queryBuilder.where(Properties.VisitId.eq(null));
                mvLns_AnnotationsQuery = queryBuilder.build();
            }
        }
        Query<MvLnsAnnotationNote> query = mvLns_AnnotationsQuery.forCurrentThread();
        // Returns every note whose VISIT_ID equals visitId; a null visitId yields an empty list.
        query.setParameter(0, visitId);
        return query.list();
    }

}
