/*
 * Reads one entity row by fixed column index, in the order LnsQueryBuilder's select lists them: 0
 * the id, 1 to 8 entity and visit values, 10 the field sort value, 11 the joined category colours.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

public class LnsCursorReader {
    public static String getId(Cursor cursor) {
        return cursor.getString(0);
    }

    public static String getName(Cursor cursor) {
        return cursor.isNull(1) ? null : cursor.getString(1);
    }

    public static String getDescription(Cursor cursor) {
        return cursor.isNull(2) ? null : cursor.getString(2);
    }

    public static String getDescription2(Cursor cursor) {
        return cursor.isNull(3) ? null : cursor.getString(3);
    }

    /**
     * Dates are stored as epoch milliseconds; a null column gives a null Date, not the epoch.
     */
    public static Date getStartDate(Cursor cursor) {
        return cursor.isNull(4) ? null : new Date(cursor.getLong(4));
    }

    public static Date getEndDate(Cursor cursor) {
        return cursor.isNull(5) ? null : new Date(cursor.getLong(5));
    }

    public static String getIcon(Cursor cursor) {
        return cursor.isNull(6) ? null : cursor.getString(6);
    }

    public static boolean isHighlighted(Cursor cursor) {
        return !cursor.isNull(7) && cursor.getInt(7) != 0;
    }

    /**
     * Null or 0 reads as false; the favourite column is null whenever the entity has no MV_LNS row
     * under the outer join.
     */
    public static boolean isFavorite(Cursor cursor) {
        return !cursor.isNull(8) && cursor.getInt(8) != 0;
    }

    public static String getFieldValue(Cursor cursor) {
        return cursor.isNull(10) ? null : cursor.getString(10);
    }

    public static String getColor(Cursor cursor) {
        return cursor.isNull(11) ? null : cursor.getString(11);
    }
}
