/*
 * Maps ABoothExhib link rows, each pairing a booth id with an exhibitor id, to and from the
 * ABOOTH_EXHIB SQLite table for greenDAO. The static createTable and dropTable manage the schema.
 * bindValues writes an entity into an insert or update statement, readKey and the two readEntity
 * overloads turn cursor rows back into entities, and updateKeyAfterInsert copies the new row id
 * into the entity. _queryBooth_Exhibitors lists the rows for one booth through a query that is
 * built once and then used through a per-thread copy.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.ABoothExhib;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ABOOTH_EXHIB".
*/
public class ABoothExhibDao extends AbstractDao<ABoothExhib, Long> {

    public static final String TABLENAME = "ABOOTH_EXHIB";

    /**
     * Properties of entity ABoothExhib.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position. It is the cursor index read at offset plus
         * the same number, and one less than the bind index, so Id binds at 1 and ExhId at 3. The
         * true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BoothId = new Property(1, Long.class, "boothId", false, "BOOTH_ID");
        public final static Property ExhId = new Property(2, Long.class, "exhId", false, "EXH_ID");
    };

    /**
     * Jackson leaves this field out when it serializes or deserializes the DAO.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Null until the first call of _queryBooth_Exhibitors, which builds it and keeps it for all
     * later calls.
     */
    private Query<ABoothExhib> booth_ExhibitorsQuery;

    public ABoothExhibDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor keeps the session. With the one-argument constructor daoSession stays
     * null, and attachEntity then hands null to entities.
     */
    public ABoothExhibDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because '_id' is declared INTEGER PRIMARY KEY, SQLite fills it with the row id when an
        // insert leaves the id unbound.
        db.execSQL("CREATE TABLE " + constraint + "'ABOOTH_EXHIB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BOOTH_ID' INTEGER," + // 1: boothId
                "'EXH_ID' INTEGER);"); // 2: exhId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ABOOTH_EXHIB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ABoothExhib entity) {
        // Clearing first resets every parameter to NULL. Without it, a null field would keep the
        // value bound for the previous entity on this reused statement.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long boothId = entity.getBoothId();
        if (boothId != null) {
            stmt.bindLong(2, boothId);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(3, exhId);
        }
    }

    @Override
    protected void attachEntity(ABoothExhib entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which begins at offset when the
        // cursor carries other columns ahead of it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ABoothExhib readEntity(Cursor cursor, int offset) {
        ABoothExhib entity = new ABoothExhib( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // boothId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // exhId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ABoothExhib entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBoothId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ABoothExhib entity, long rowId) {
        // If SQLite assigns row id 42 to an entity inserted with a null id, setId(42) stores it so
        // the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ABoothExhib entity) {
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
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Booth. */
    public List<ABoothExhib> _queryBooth_Exhibitors(Long boothId) {
        synchronized (this) {
            if (booth_ExhibitorsQuery == null) {
                QueryBuilder<ABoothExhib> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot. The booth id to filter on is set at
                // index 0 on each call.
                queryBuilder.where(Properties.BoothId.eq(null));
                booth_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so setting the parameter here
        // cannot interfere with another thread querying a different booth.
        Query<ABoothExhib> query = booth_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, boothId);
        return query.list();
    }

}
