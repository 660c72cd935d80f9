/*
 * Maps MenuTemplate objects to rows of the MENU_TEMPLATE table through greenDAO. The columns are
 * colour and URL strings, four Float values stored as SQLite REAL, and an Integer position.
 * bindValues writes an entity into a reused statement, leaving nulls as NULL. readEntity and
 * readKey read fields back from a cursor at an offset. updateKeyAfterInsert copies the generated
 * row id into the entity. All twelve columns keep one order across createTable, the Properties
 * ordinals, the statement indexes (ordinal + 1) and the cursor offsets.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MenuTemplate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MENU_TEMPLATE".
*/
public class MenuTemplateDao extends AbstractDao<MenuTemplate, Long> {

    /**
     * Table name greenDAO uses; it has to match the quoted name in the SQL below.
     */
    public static final String TABLENAME = "MENU_TEMPLATE";

    /**
     * Properties of entity MenuTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Integer primary key _id, so a null id on insert makes SQLite pick the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * Colour values are kept as TEXT exactly as the entity supplies them; no format is checked
         * here.
         */
        public final static Property LayerColor = new Property(2, String.class, "layerColor", false, "LAYER_COLOR");
        public final static Property SelectedColor = new Property(3, String.class, "selectedColor", false, "SELECTED_COLOR");
        public final static Property BackgroundUrl = new Property(4, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property BackgroundColor = new Property(5, String.class, "backgroundColor", false, "BACKGROUND_COLOR");
        public final static Property TextColor = new Property(6, String.class, "textColor", false, "TEXT_COLOR");
        /**
         * One of four Float fields stored in REAL columns, which SQLite holds as 8-byte doubles.
         */
        public final static Property BlurMin = new Property(7, Float.class, "blurMin", false, "BLUR_MIN");
        public final static Property BlurMax = new Property(8, Float.class, "blurMax", false, "BLUR_MAX");
        public final static Property OpacityMin = new Property(9, Float.class, "opacityMin", false, "OPACITY_MIN");
        public final static Property OpacityMax = new Property(10, Float.class, "opacityMax", false, "OPACITY_MAX");
        /**
         * The last ordinal, 11, binds to statement index 12 and is read from cursor offset + 11.
         */
        public final static Property Position = new Property(11, Integer.class, "position", false, "POSITION");
    };

    /**
     * Ignored by Jackson; it is null when the one-argument constructor is used, and it is passed
     * to entities in attachEntity.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MenuTemplateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session for attachEntity.
     */
    public MenuTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is included only when ifNotExists is true, which lets setup run again on
        // an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MENU_TEMPLATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'LAYER_COLOR' TEXT," + // 2: layerColor
                "'SELECTED_COLOR' TEXT," + // 3: selectedColor
                "'BACKGROUND_URL' TEXT," + // 4: backgroundUrl
                "'BACKGROUND_COLOR' TEXT," + // 5: backgroundColor
                "'TEXT_COLOR' TEXT," + // 6: textColor
                "'BLUR_MIN' REAL," + // 7: blurMin
                "'BLUR_MAX' REAL," + // 8: blurMax
                "'OPACITY_MIN' REAL," + // 9: opacityMin
                "'OPACITY_MAX' REAL," + // 10: opacityMax
                "'POSITION' INTEGER);"); // 11: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MENU_TEMPLATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuTemplate entity) {
        // The reused statement is cleared first, so every field skipped below is written as NULL.
        stmt.clearBindings();
        // Called before any getter, so changes the entity makes in this hook are what get stored.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 NULL and SQLite assigns the row id, copied back later by
        // updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String layerColor = entity.getLayerColor();
        if (layerColor != null) {
            stmt.bindString(3, layerColor);
        }
 
        String selectedColor = entity.getSelectedColor();
        if (selectedColor != null) {
            stmt.bindString(4, selectedColor);
        }
 
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(5, backgroundUrl);
        }
 
        String backgroundColor = entity.getBackgroundColor();
        if (backgroundColor != null) {
            stmt.bindString(6, backgroundColor);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(7, textColor);
        }
 
        Float blurMin = entity.getBlurMin();
        if (blurMin != null) {
            // bindDouble widens the Float, so 0.1f is stored as 0.10000000149011612; reading it
            // back with getFloat narrows it to 0.1f again.
            stmt.bindDouble(8, blurMin);
        }
 
        Float blurMax = entity.getBlurMax();
        if (blurMax != null) {
            stmt.bindDouble(9, blurMax);
        }
 
        Float opacityMin = entity.getOpacityMin();
        if (opacityMin != null) {
            // Same widening as the blur values; a null opacity leaves the column NULL rather than
            // 0.
            stmt.bindDouble(10, opacityMin);
        }
 
        Float opacityMax = entity.getOpacityMax();
        if (opacityMax != null) {
            stmt.bindDouble(11, opacityMax);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // position goes to index 12, the last placeholder, as an Integer widened to long.
            stmt.bindLong(12, position);
        }
    }

    @Override
    protected void attachEntity(MenuTemplate entity) {
        super.attachEntity(entity);
        // Gives the entity its session; this is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, the first of this table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuTemplate readEntity(Cursor cursor, int offset) {
        // Twelve arguments in ordinal order: strings via getString, the four REAL columns via
        // getFloat, position via getInt; NULL in any column becomes null.
        MenuTemplate entity = new MenuTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // layerColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // selectedColor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // backgroundUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // backgroundColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // textColor
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // blurMin
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // blurMax
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // opacityMin
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // opacityMax
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuTemplate entity, int offset) {
        // Refills an existing instance with the same twelve-column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLayerColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelectedColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackgroundUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackgroundColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTextColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getFloat narrows the stored double, so a value written from a Float reads back
        // unchanged.
        entity.setBlurMin(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setBlurMax(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setOpacityMin(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setOpacityMax(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuTemplate entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuTemplate entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports the entity as modifiable, letting greenDAO write generated keys into instances.
        return true;
    }
    
}
