/*
 * Saves and loads MvSpeaker objects in MV_SPEAKER via greenDAO. Each row holds an id, long columns
 * EVT_ID and ENT_ID, an integer NOTE5, text columns NOTE_A and NOTE_M, and the FAVORITE and
 * CHECKED flags, stored as INTEGER 0 or 1. Writing goes through bindValues, which fills a prepared
 * statement; after an insert, updateKeyAfterInsert sets the speaker's id to the new row id.
 * Reading goes through the readEntity methods, which take eight columns from a cursor beginning at
 * an offset. The positions in Properties, the CREATE TABLE order, the bind indices and the cursor
 * offsets must match. _querySpeaker_Visit lists the speakers with a given ENT_ID using a query
 * cached after its first build.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MvSpeaker;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "MV_SPEAKER".
*/
public class MvSpeakerDao extends AbstractDao<MvSpeaker, Long> {

    /**
     * createTable and dropTable contain this name as their own literal, so all three need updating
     * together.
     */
    public static final String TABLENAME = "MV_SPEAKER";

    /**
     * Properties of entity MvSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal here is the column's place in the table and its cursor offset; bindValues
         * uses the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Note5 = new Property(2, Integer.class, "note5", false, "NOTE5");
        public final static Property NoteA = new Property(3, String.class, "noteA", false, "NOTE_A");
        public final static Property NoteM = new Property(4, String.class, "noteM", false, "NOTE_M");
        /**
         * A Boolean in the entity, kept as INTEGER 1 or 0 in the database.
         */
        public final static Property Favorite = new Property(5, Boolean.class, "favorite", false, "FAVORITE");
        public final static Property Checked = new Property(6, Boolean.class, "checked", false, "CHECKED");
        /**
         * The column _querySpeaker_Visit matches against its argument.
         */
        public final static Property EntId = new Property(7, Long.class, "entId", false, "ENT_ID");
    };

    /**
     * Only the constructor that takes a session sets this; otherwise it is null. Jackson skips the
     * field.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first _querySpeaker_Visit call and reused afterwards.
     */
    private Query<MvSpeaker> speaker_VisitQuery;

    public MvSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    public MvSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ifNotExists flag decides between silently skipping an existing table and failing on
        // it. A NULL _id on insert gets a value from SQLite, since the column is an INTEGER
        // PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "'MV_SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'NOTE5' INTEGER," + // 2: note5
                "'NOTE_A' TEXT," + // 3: noteA
                "'NOTE_M' TEXT," + // 4: noteM
                "'FAVORITE' INTEGER," + // 5: favorite
                "'CHECKED' INTEGER," + // 6: checked
                "'ENT_ID' INTEGER);"); // 7: entId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MV_SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MvSpeaker entity) {
        // Because the statement is reused, clearing it guarantees that fields skipped for being
        // null are stored as NULL, not as values from the previous speaker.
        stmt.clearBindings();
        // Invoked before the getters, so the bound data is the entity's state after the hook.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Leaving the id unbound when null lets SQLite issue a fresh row id, which
        // updateKeyAfterInsert then stores in the speaker.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Integer note5 = entity.getNote5();
        if (note5 != null) {
            // Widened from Integer to long for binding; readEntity restores it with getInt.
            stmt.bindLong(3, note5);
        }
 
        String noteA = entity.getNoteA();
        if (noteA != null) {
            stmt.bindString(4, noteA);
        }
 
        String noteM = entity.getNoteM();
        if (noteM != null) {
            stmt.bindString(5, noteM);
        }
 
        Boolean favorite = entity.getFavorite();
        if (favorite != null) {
            // Stores 1 for true and 0 for false; a null flag is not bound and remains NULL.
            stmt.bindLong(6, favorite ? 1L: 0L);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(7, checked ? 1L: 0L);
        }
 
        Long entId = entity.getEntId();
        if (entId != null) {
            stmt.bindLong(8, entId);
        }
    }

    @Override
    protected void attachEntity(MvSpeaker entity) {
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
    public MvSpeaker readEntity(Cursor cursor, int offset) {
        // Eight columns are read in Properties order starting at offset. For instance, with offset
        // 0 the id is column 0, the flags are columns 5 and 6, and entId is column 7.
        MvSpeaker entity = new MvSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // note5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // noteA
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noteM
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // favorite
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // checked
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // entId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MvSpeaker entity, int offset) {
        // Reloads an existing speaker object with the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNote5(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoteA(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoteM(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavorite(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setEntId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MvSpeaker entity, long rowId) {
        // Sets the id from the generated row id and returns that id as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MvSpeaker entity) {
        // A null entity or one with no id returns null.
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
    
    /** Internal query to resolve the "visit" to-many relationship of Speaker. */
    public List<MvSpeaker> _querySpeaker_Visit(Long entId) {
        // Prevents two threads from building the query twice on their first call.
        synchronized (this) {
            if (speaker_VisitQuery == null) {
                QueryBuilder<MvSpeaker> queryBuilder = queryBuilder();
                // Matches rows whose ENT_ID equals parameter 0, which each call fills with its
                // argument.
                queryBuilder.where(Properties.EntId.eq(null));
                speaker_VisitQuery = queryBuilder.build();
            }
        }
        // Each thread uses its own copy from forCurrentThread, so parameters never mix between
        // threads. An entId of 2 returns the speakers with ENT_ID 2; null returns an empty list,
        // since SQL never treats NULL as equal to anything.
        Query<MvSpeaker> query = speaker_VisitQuery.forCurrentThread();
        query.setParameter(0, entId);
        return query.list();
    }

}
