package com.alsadex.modules.lns.list.sorting.keys;

import android.database.Cursor;

/**
 * Groups the rows of an entity cursor under sticky headers: rows with the same sort key share one
 * header, which shows the label.
 */
public interface SortKeyProvider {

    CharSequence getLabel(Cursor cursor);

    long getSortKey(Cursor cursor);
}
