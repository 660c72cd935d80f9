/*
 * Maps Plan objects to and from the SQLite table PLAN through greenDAO's AbstractDao, which calls
 * the overridden hooks below when it inserts, updates, loads and keys entities. createTable and
 * dropTable manage the schema. bindValues writes an entity's 32 fields into a prepared statement,
 * and the two readEntity methods rebuild them from a cursor row. One column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind indexes, the cursor offsets and both
 * projection strings, so adding or moving a column means changing every one of them together. The
 * session passed at construction is handed to each entity as it is attached.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.Plan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "PLAN".
*/
public class PlanDao extends AbstractDao<Plan, Long> {

    /**
     * The same table name is written literally in createTable, dropTable and both projection
     * strings, so renaming it here alone does not rename the table.
     */
    public static final String TABLENAME = "PLAN";

    /**
     * Properties of entity Plan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based position in a cursor row and one less than its
         * 1-based bind index in bindValues. Only Id is flagged as the primary key, and it maps to
         * the column "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property SizeX = new Property(4, Long.class, "sizeX", false, "SIZE_X");
        public final static Property SizeY = new Property(5, Long.class, "sizeY", false, "SIZE_Y");
        public final static Property Lod = new Property(6, Integer.class, "lod", false, "LOD");
        public final static Property Maxzoom = new Property(7, Float.class, "maxzoom", false, "MAXZOOM");
        public final static Property Scale = new Property(8, Float.class, "scale", false, "SCALE");
        public final static Property OriginX = new Property(9, Float.class, "originX", false, "ORIGIN_X");
        public final static Property OriginY = new Property(10, Float.class, "originY", false, "ORIGIN_Y");
        public final static Property SizePfX = new Property(11, Float.class, "sizePfX", false, "SIZE_PF_X");
        public final static Property SizePfY = new Property(12, Float.class, "sizePfY", false, "SIZE_PF_Y");
        public final static Property Border = new Property(13, String.class, "border", false, "BORDER");
        public final static Property Fill = new Property(14, String.class, "fill", false, "FILL");
        public final static Property Showname = new Property(15, String.class, "showname", false, "SHOWNAME");
        public final static Property Selection = new Property(16, String.class, "selection", false, "SELECTION");
        public final static Property Fillh = new Property(17, String.class, "fillh", false, "FILLH");
        public final static Property FillMyv = new Property(18, String.class, "fillMyv", false, "FILL_MYV");
        public final static Property PfDir = new Property(19, Integer.class, "pfDir", false, "PF_DIR");
        public final static Property Place = new Property(20, Integer.class, "place", false, "PLACE");
        public final static Property Height3d = new Property(21, Float.class, "height3d", false, "HEIGHT3D");
        /**
         * The two Boolean properties are stored as INTEGER 0 or 1, because SQLite has no boolean
         * column type.
         */
        public final static Property Default3dActivated = new Property(22, Boolean.class, "default3dActivated", false, "DEFAULT3D_ACTIVATED");
        public final static Property LatLonBoxExists = new Property(23, Boolean.class, "latLonBoxExists", false, "LAT_LON_BOX_EXISTS");
        public final static Property LatLonBoxN = new Property(24, Double.class, "latLonBoxN", false, "LAT_LON_BOX_N");
        public final static Property LatLonBoxS = new Property(25, Double.class, "latLonBoxS", false, "LAT_LON_BOX_S");
        public final static Property LatLonBoxE = new Property(26, Double.class, "latLonBoxE", false, "LAT_LON_BOX_E");
        public final static Property LatLonBoxW = new Property(27, Double.class, "latLonBoxW", false, "LAT_LON_BOX_W");
        public final static Property LatLonBoxR = new Property(28, Double.class, "latLonBoxR", false, "LAT_LON_BOX_R");
        public final static Property LatLonBoxA = new Property(29, Double.class, "latLonBoxA", false, "LAT_LON_BOX_A");
        /**
         * The two Short properties are stored as INTEGER, are widened to long when bound and are
         * read back with getShort.
         */
        public final static Property ColorH = new Property(30, Short.class, "colorH", false, "COLOR_H");
        public final static Property ColorV = new Property(31, Short.class, "colorV", false, "COLOR_V");
    }

    /**
     * Jackson skips this field when it serializes the DAO. The field stays null if the
     * one-argument constructor was used, and attachEntity then passes null to every entity it
     * attaches.
     */
    @JsonIgnore
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session, so daoSession remains null.
     */
    public PlanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it on to each entity this DAO loads or saves.
     */
    public PlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the call leaves an existing table untouched instead of failing, so
        // it can safely run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because '_id' is declared INTEGER PRIMARY KEY, SQLite makes it an alias of the rowid.
        // That is what lets updateKeyAfterInsert treat the insert's row id as the entity id. No
        // column is NOT NULL, which matches the nullable wrapper types used by the entity.
        db.execSQL("CREATE TABLE " + constraint + "'PLAN' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IMG' TEXT," + // 1: img
                "'THUMB' TEXT," + // 2: thumb
                "'TITLE' TEXT," + // 3: title
                "'SIZE_X' INTEGER," + // 4: sizeX
                "'SIZE_Y' INTEGER," + // 5: sizeY
                "'LOD' INTEGER," + // 6: lod
                "'MAXZOOM' REAL," + // 7: maxzoom
                "'SCALE' REAL," + // 8: scale
                "'ORIGIN_X' REAL," + // 9: originX
                "'ORIGIN_Y' REAL," + // 10: originY
                "'SIZE_PF_X' REAL," + // 11: sizePfX
                "'SIZE_PF_Y' REAL," + // 12: sizePfY
                "'BORDER' TEXT," + // 13: border
                "'FILL' TEXT," + // 14: fill
                "'SHOWNAME' TEXT," + // 15: showname
                "'SELECTION' TEXT," + // 16: selection
                "'FILLH' TEXT," + // 17: fillh
                "'FILL_MYV' TEXT," + // 18: fillMyv
                "'PF_DIR' INTEGER," + // 19: pfDir
                "'PLACE' INTEGER," + // 20: place
                "'HEIGHT3D' REAL," + // 21: height3d
                "'DEFAULT3D_ACTIVATED' INTEGER," + // 22: default3dActivated
                "'LAT_LON_BOX_EXISTS' INTEGER," + // 23: latLonBoxExists
                "'LAT_LON_BOX_N' REAL," + // 24: latLonBoxN
                "'LAT_LON_BOX_S' REAL," + // 25: latLonBoxS
                "'LAT_LON_BOX_E' REAL," + // 26: latLonBoxE
                "'LAT_LON_BOX_W' REAL," + // 27: latLonBoxW
                "'LAT_LON_BOX_R' REAL," + // 28: latLonBoxR
                "'LAT_LON_BOX_A' REAL," + // 29: latLonBoxA
                "'COLOR_H' INTEGER," + // 30: colorH
                "'COLOR_V' INTEGER);"); // 31: colorV
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is missing does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Plan entity) {
        // The statement may be reused across entities, and a null field leaves its parameter
        // unbound. Clearing first keeps an earlier entity's value out of that slot. For example,
        // if one entity has title "A" and the next has a null title, skipping this step would
        // store "A" for both.
        stmt.clearBindings();
        // The hook runs before any getter is read, so whatever it changes on the entity is what
        // gets bound.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 as NULL, and SQLite then picks a new rowid for the inserted
        // row.
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one: id has ordinal 0 and binds to 1, and title
            // has ordinal 3 and binds to 4.
            stmt.bindLong(1, id);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(3, thumb);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Long sizeX = entity.getSizeX();
        if (sizeX != null) {
            stmt.bindLong(5, sizeX);
        }
 
        Long sizeY = entity.getSizeY();
        if (sizeY != null) {
            stmt.bindLong(6, sizeY);
        }
 
        Integer lod = entity.getLod();
        if (lod != null) {
            // An Integer is widened to long because SQLiteStatement binds all integer values
            // through bindLong.
            stmt.bindLong(7, lod);
        }
 
        Float maxzoom = entity.getMaxzoom();
        if (maxzoom != null) {
            // A Float is widened to double for bindDouble and is narrowed again by getFloat in
            // readEntity, so float precision is kept when the value is read back.
            stmt.bindDouble(8, maxzoom);
        }
 
        Float scale = entity.getScale();
        if (scale != null) {
            stmt.bindDouble(9, scale);
        }
 
        Float originX = entity.getOriginX();
        if (originX != null) {
            stmt.bindDouble(10, originX);
        }
 
        Float originY = entity.getOriginY();
        if (originY != null) {
            stmt.bindDouble(11, originY);
        }
 
        Float sizePfX = entity.getSizePfX();
        if (sizePfX != null) {
            stmt.bindDouble(12, sizePfX);
        }
 
        Float sizePfY = entity.getSizePfY();
        if (sizePfY != null) {
            stmt.bindDouble(13, sizePfY);
        }
 
        String border = entity.getBorder();
        if (border != null) {
            stmt.bindString(14, border);
        }
 
        String fill = entity.getFill();
        if (fill != null) {
            stmt.bindString(15, fill);
        }
 
        String showname = entity.getShowname();
        if (showname != null) {
            stmt.bindString(16, showname);
        }
 
        String selection = entity.getSelection();
        if (selection != null) {
            stmt.bindString(17, selection);
        }
 
        String fillh = entity.getFillh();
        if (fillh != null) {
            stmt.bindString(18, fillh);
        }
 
        String fillMyv = entity.getFillMyv();
        if (fillMyv != null) {
            stmt.bindString(19, fillMyv);
        }
 
        Integer pfDir = entity.getPfDir();
        if (pfDir != null) {
            stmt.bindLong(20, pfDir);
        }
 
        Integer place = entity.getPlace();
        if (place != null) {
            stmt.bindLong(21, place);
        }
 
        Float height3d = entity.getHeight3d();
        if (height3d != null) {
            stmt.bindDouble(22, height3d);
        }
 
        Boolean default3dActivated = entity.getDefault3dActivated();
        if (default3dActivated != null) {
            // true is stored as 1 and false as 0. readEntity treats any nonzero value as true.
            stmt.bindLong(23, default3dActivated ? 1L: 0L);
        }
 
        Boolean latLonBoxExists = entity.getLatLonBoxExists();
        if (latLonBoxExists != null) {
            stmt.bindLong(24, latLonBoxExists ? 1L: 0L);
        }
 
        Double latLonBoxN = entity.getLatLonBoxN();
        if (latLonBoxN != null) {
            stmt.bindDouble(25, latLonBoxN);
        }
 
        Double latLonBoxS = entity.getLatLonBoxS();
        if (latLonBoxS != null) {
            stmt.bindDouble(26, latLonBoxS);
        }
 
        Double latLonBoxE = entity.getLatLonBoxE();
        if (latLonBoxE != null) {
            stmt.bindDouble(27, latLonBoxE);
        }
 
        Double latLonBoxW = entity.getLatLonBoxW();
        if (latLonBoxW != null) {
            stmt.bindDouble(28, latLonBoxW);
        }
 
        Double latLonBoxR = entity.getLatLonBoxR();
        if (latLonBoxR != null) {
            stmt.bindDouble(29, latLonBoxR);
        }
 
        Double latLonBoxA = entity.getLatLonBoxA();
        if (latLonBoxA != null) {
            stmt.bindDouble(30, latLonBoxA);
        }
 
        Short colorH = entity.getColorH();
        if (colorH != null) {
            // A Short is widened to long for binding, and readEntity reads it back with getShort.
            stmt.bindLong(31, colorH);
        }
 
        Short colorV = entity.getColorV();
        if (colorV != null) {
            // The last index, 32, is ordinal 31 plus one. The statement must have exactly 32
            // parameters, one for each column.
            stmt.bindLong(32, colorV);
        }
    }

    @Override
    protected void attachEntity(Plan entity) {
        // The base class's attach work runs first, and the entity then receives this DAO's
        // session, which is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this table's columns start, which lets rows be
        // read from queries whose columns for this table do not begin at 0. The key is always the
        // first of them. A NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Plan readEntity(Cursor cursor, int offset) {
        // Column offset+n holds the property with ordinal n, so with offset 0 the title is read
        // from column 3 and colorV from column 31. The constructor arguments must stay in the same
        // order as the Plan constructor's parameters. Every NULL column becomes null, never a
        // default such as 0 or false.
        Plan entity = new Plan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumb
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sizeX
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sizeY
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lod
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // maxzoom
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // scale
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // originX
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // originY
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // sizePfX
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // sizePfY
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // border
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fill
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // showname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // selection
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fillh
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fillMyv
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // pfDir
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // place
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // height3d
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // default3dActivated
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // latLonBoxExists
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // latLonBoxN
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // latLonBoxS
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // latLonBoxE
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // latLonBoxW
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // latLonBoxR
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // latLonBoxA
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30), // colorH
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) // colorV
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Plan entity, int offset) {
        // Fills an existing Plan in place using the same column mapping as the constructor
        // version. Every setter is called, so a NULL column overwrites the field with null rather
        // than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSizeX(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSizeY(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLod(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMaxzoom(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setScale(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setOriginX(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setOriginY(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setSizePfX(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setSizePfY(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setBorder(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFill(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShowname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSelection(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFillh(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFillMyv(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPfDir(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPlace(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHeight3d(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        // A stored 1 becomes true, 0 becomes false and NULL becomes null, which mirrors how
        // bindValues writes Booleans.
        entity.setDefault3dActivated(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setLatLonBoxExists(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setLatLonBoxN(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setLatLonBoxS(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setLatLonBoxE(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setLatLonBoxW(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLatLonBoxR(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLatLonBoxA(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        // The colour values are read back as short, which matches the Short type used when they
        // are bound.
        entity.setColorH(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30));
        entity.setColorV(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Plan entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the new primary key.
        // Writing it back to the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Plan entity) {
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
        // Returning true allows update operations to run on Plan rows.
        return true;
    }
    
    /**
     * The alias T and the column order match readEntity, so a cursor from this query can be read
     * with offset 0. In SQL, DISTINCT applies to the whole selected row, and the parentheses only
     * group T._id. The trailing space lets a WHERE or JOIN clause be appended directly.
     */
    public static final String PROJECTION_DISTINCT = "SELECT DISTINCT(T._id), T.IMG, T.THUMB, T.TITLE, T.SIZE_X, T.SIZE_Y, T.LOD, T.MAXZOOM, T.SCALE, T.ORIGIN_X, T.ORIGIN_Y, T.SIZE_PF_X, T.SIZE_PF_Y, T.BORDER, T.FILL, T.SHOWNAME, T.SELECTION, T.FILLH, T.FILL_MYV, T.PF_DIR, T.PLACE, T.HEIGHT3D, T.DEFAULT3D_ACTIVATED, T.LAT_LON_BOX_EXISTS, T.LAT_LON_BOX_N, T.LAT_LON_BOX_S, T.LAT_LON_BOX_E, T.LAT_LON_BOX_W, T.LAT_LON_BOX_R, T.LAT_LON_BOX_A, T.COLOR_H, T.COLOR_V  FROM PLAN T ";
	/**
	 * Same columns in the same order as PROJECTION_DISTINCT, but duplicate rows are kept, for
	 * example when a join matches a plan more than once.
	 */
	public static final String PROJECTION_DEFAULT = "SELECT T._id , T.IMG , T.THUMB , T.TITLE , T.SIZE_X , T.SIZE_Y , T.LOD , T.MAXZOOM , T.SCALE , T.ORIGIN_X , T.ORIGIN_Y , T.SIZE_PF_X , T.SIZE_PF_Y , T.BORDER , T.FILL , T.SHOWNAME , T.SELECTION , T.FILLH , T.FILL_MYV , T.PF_DIR , T.PLACE , T.HEIGHT3D , T.DEFAULT3D_ACTIVATED , T.LAT_LON_BOX_EXISTS , T.LAT_LON_BOX_N , T.LAT_LON_BOX_S , T.LAT_LON_BOX_E , T.LAT_LON_BOX_W , T.LAT_LON_BOX_R , T.LAT_LON_BOX_A , T.COLOR_H , T.COLOR_V   FROM PLAN T ";
}
