/*
 * Groups entries by their start date, formatted as a medium-style date in the time zone given to
 * the constructor. Entries on the same calendar day in that zone share both a label and a key.
 */
package com.alsadex.modules.lns.list.sortkeys;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateSortKey implements SortKeyProvider {

    private DateFormat dateFormat;

    public DateSortKey(TimeZone timeZone) {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        dateFormat.setTimeZone(timeZone);
    }

    @Override
    public CharSequence getLabel(Cursor cursor) {
        Date startDate = LnsCursorReader.getStartDate(cursor);
        // An entry with no start date gets an empty label.
        return startDate == null ? "" : dateFormat.format(startDate);
    }

    @Override
    public long getSortKey(Cursor cursor) {
        Date startDate = LnsCursorReader.getStartDate(cursor);
        // The key is the hash code of the formatted date text, so equal days give equal keys. A
        // missing start date gives key 0.
        return startDate == null ? 0 : dateFormat.format(startDate).hashCode();
    }
}
