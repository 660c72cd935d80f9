/*
 * Builds an in-memory Cursor whose columns are the given projection and adds each row in list
 * order; each row's values should line up with those columns.
 */
package com.alsadex.util2;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.List;

public class CursorUtils
{

    public static Cursor createCursor(String[] projection, List<Iterable<Object>> rows)
    {
        MatrixCursor cursor = new MatrixCursor(projection);
        for ( Iterable<Object> row : rows )
        {
            cursor.addRow(row);
        }
        return cursor;
    }
}
