/*
 * Groups entries by the field value that LnsCursorReader reads from the cursor. The value itself
 * is the label and its hash code is the key, so identical values fall into one group. A null value
 * gives key 0 and a null label.
 */
package com.alsadex.modules.lns.list.sortkeys;

import android.database.Cursor;

import com.alsadex.repository.LnsRepository;
import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;

public class StringSortKey implements SortKeyProvider {

    private String           columnName;
    private LnsRepository dataSource;

    public StringSortKey(String columnName,
                         LnsRepository dataSource) {
        this.columnName = columnName;
        this.dataSource = dataSource;
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        String value = LnsCursorReader.getFieldValue(cursor);
        return value;
    }

    @Override
    public long getSortKey(Cursor cursor) {
        String value = LnsCursorReader.getFieldValue(cursor);
        return value != null ? value.hashCode() : 0;
    }
}
