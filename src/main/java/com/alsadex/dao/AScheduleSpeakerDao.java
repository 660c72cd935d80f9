/*
 * Keeps rows of four nullable Long values (id, EVT_ID, SCH_ID, SPK_ID) in ASCHEDULE_SPEAKER
 * through greenDAO's AbstractDao. The schema methods create the table with a uniqueness rule over
 * the three non-key columns. The bind and read methods convert between entities and statement or
 * cursor positions. updateKeyAfterInsert stores the generated row id. A cached, parameterised
 * query returns every row for a given SCH_ID. Property ordinals, the column order in CREATE TABLE,
 * bind indexes and cursor offsets must stay aligned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AScheduleSpeaker;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ASCHEDULE_SPEAKER".
*/
public class AScheduleSpeakerDao extends AbstractDao<AScheduleSpeaker, Long> {

    public static final String TABLENAME = "ASCHEDULE_SPEAKER";

    /**
     * Properties of entity AScheduleSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor offset. Bind index is ordinal plus one, so SpkId (3)
         * binds at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property SchId = new Property(2, Long.class, "schId", false, "SCH_ID");
        public final static Property SpkId = new Property(3, Long.class, "spkId", false, "SPK_ID");
    };

    /**
     * This field is marked for Jackson to skip. It is null when the DAO is built with the
     * config-only constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built the first time _queryScheduleItem_Speakers runs, then reused. Access is guarded by
     * synchronized(this).
     */
    private Query<AScheduleSpeaker> scheduleItem_SpeakersQuery;

    public AScheduleSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeping the session here is what lets attachEntity give it to each entity the base class
     * attaches.
     */
    public AScheduleSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ON CONFLICT REPLACE makes an insert whose EVT_ID, SCH_ID and SPK_ID match an existing
        // row delete that row and insert the new one. With _id unbound, the survivor gets a fresh
        // rowid. SQLite treats NULLs as distinct under UNIQUE, so rows with any null among the
        // three are never merged.
        db.execSQL("CREATE TABLE " + constraint + "'ASCHEDULE_SPEAKER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'SCH_ID' INTEGER," + // 2: schId
                "'SPK_ID' INTEGER," + // 3: spkId
                // A link comes from both sides of the download: the pair is kept once.
                "UNIQUE ('EVT_ID','SCH_ID','SPK_ID') ON CONFLICT REPLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when asked for. Otherwise a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASCHEDULE_SPEAKER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AScheduleSpeaker entity) {
        // Clearing bindings first makes every null field below end up as NULL rather than a value
        // left over from the previous use of this statement.
        stmt.clearBindings();
        // The entity's hook runs before its fields are read, so adjustments it makes are
        // persisted.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        // Leaving id unbound when null lets SQLite generate the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long schId = entity.getSchId();
        if (schId != null) {
            stmt.bindLong(3, schId);
        }
 
        Long spkId = entity.getSpkId();
        if (spkId != null) {
            stmt.bindLong(4, spkId);
        }
    }

    @Override
    protected void attachEntity(AScheduleSpeaker entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A NULL there reads as a null key, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AScheduleSpeaker readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so a NULL becomes a null Long instead of a number.
        AScheduleSpeaker entity = new AScheduleSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // schId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // spkId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AScheduleSpeaker entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructing reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSchId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSpkId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AScheduleSpeaker entity, long rowId) {
        // rowId is the _id of the new row because _id aliases SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AScheduleSpeaker entity) {
        // Null input and unsaved entities both yield a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to issue UPDATEs by _id for these rows.
        return true;
    }
    
    /** Internal query to resolve the "speakers" to-many relationship of ScheduleItem. */
    public List<AScheduleSpeaker> _queryScheduleItem_Speakers(Long schId) {
        // The null check and build happen under the lock, so the cached query is created at most
        // once per DAO instance.
        synchronized (this) {
            if (scheduleItem_SpeakersQuery == null) {
                QueryBuilder<AScheduleSpeaker> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter slot 0.
                queryBuilder.where(Properties.SchId.eq(null));
                scheduleItem_SpeakersQuery = queryBuilder.build();
            }
        }
        // A thread-owned copy is taken so that setting its parameter cannot collide with other
        // threads.
        Query<AScheduleSpeaker> query = scheduleItem_SpeakersQuery.forCurrentThread();
        // Passing null matches nothing, since SCH_ID = NULL is never true in SQL, so an empty list
        // comes back.
        query.setParameter(0, schId);
        return query.list();
    }

}
