/*
 * Persists AExhibProduct rows, each linking an exhibitor id and a product id within an event id,
 * in the AEXHIB_PRODUCT SQLite table through greenDAO. createTable adds a uniqueness rule over the
 * three ids, so storing an existing link replaces the old row. bindValues and the readEntity
 * overloads map the four Long fields to the columns in declaration order, and updateKeyAfterInsert
 * records the row id SQLite assigns. _queryProduct_Exhibitors lists the rows for one product id
 * using a query that is built once.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.AExhibProduct;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "AEXHIB_PRODUCT".
*/
public class AExhibProductDao extends AbstractDao<AExhibProduct, Long> {

    public static final String TABLENAME = "AEXHIB_PRODUCT";

    /**
     * Properties of entity AExhibProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property ExhId = new Property(2, Long.class, "exhId", false, "EXH_ID");
        /**
         * PdtId is at position 3, so it is read at offset plus 3 and bound at index 4.
         */
        public final static Property PdtId = new Property(3, Long.class, "pdtId", false, "PDT_ID");
    };

    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryProduct_Exhibitors and reused after that.
     */
    private Query<AExhibProduct> product_ExhibitorsQuery;

    public AExhibProductDao(DaoConfig config) {
        super(config);
    }
    
    public AExhibProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table-level UNIQUE clause puts an index over event, exhibitor and product ids, and
        // REPLACE resolves a clash by deleting the old row before inserting the new one. Inserting
        // (1, 5, 9) twice leaves one row, the one from the second insert. SQLite treats NULLs as
        // distinct here, so a triple containing a null id never clashes.
        db.execSQL("CREATE TABLE " + constraint + "'AEXHIB_PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'EXH_ID' INTEGER," + // 2: exhId
                "'PDT_ID' INTEGER," + // 3: pdtId
                // A link comes from both sides of the download: the pair is kept once.
                "UNIQUE ('EVT_ID','EXH_ID','PDT_ID') ON CONFLICT REPLACE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AEXHIB_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AExhibProduct entity) {
        // Resets every parameter to NULL so values from the previous entity bound on this
        // statement do not leak into skipped fields.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null evt_id is written as NULL, and the unique index does not match such a row against
        // others, so links without an event id can repeat.
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        Long exhId = entity.getExhId();
        if (exhId != null) {
            stmt.bindLong(3, exhId);
        }
 
        Long pdtId = entity.getPdtId();
        if (pdtId != null) {
            stmt.bindLong(4, pdtId);
        }
    }

    @Override
    protected void attachEntity(AExhibProduct entity) {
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
    public AExhibProduct readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset to offset plus 3, mapping SQL NULL to a null Long
        // rather than a number.
        AExhibProduct entity = new AExhibProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // pdtId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AExhibProduct entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPdtId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AExhibProduct entity, long rowId) {
        // An insert that replaces a clashing row still produces a new row, and the new row id is
        // the one stored here and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AExhibProduct entity) {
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
    
    /** Internal query to resolve the "exhibitors" to-many relationship of Product. */
    public List<AExhibProduct> _queryProduct_Exhibitors(Long pdtId) {
        synchronized (this) {
            if (product_ExhibitorsQuery == null) {
                QueryBuilder<AExhibProduct> queryBuilder = queryBuilder();
                // eq(null) sets up the parameter slot only. The product id is bound at index 0 on
                // each call.
                queryBuilder.where(Properties.PdtId.eq(null));
                product_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets several threads query different products at once without
        // overwriting each other's parameter.
        Query<AExhibProduct> query = product_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, pdtId);
        return query.list();
    }

}
