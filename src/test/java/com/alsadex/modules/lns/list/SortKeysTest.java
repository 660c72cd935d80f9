/*
 * Checks which SortKeyProvider SorterFactory picks for each sort type, and which keys and labels
 * the providers give for single cursor rows. row() builds a one-row MatrixCursor already
 * positioned on that row, and sort() builds an LnsSort whose type fills two of its arguments. Date
 * keys are taken in the Paris time zone.
 */
package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.adapters.SorterFactory;
import com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider;
import com.alsadex.modules.lns.list.sortkeys.CharSortKey;
import com.alsadex.modules.lns.list.sortkeys.DateSortKey;
import com.alsadex.modules.lns.list.sortkeys.StringSortKey;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Section headers of the entity list: the sorter chosen for each sort type and how rows group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortKeysTest {

    /**
     * Paris is ahead of UTC, so late-evening UTC times fall on the next local day.
     */
    private static final TimeZone PARIS = TimeZone.getTimeZone("Europe/Paris");

    /** One cursor row in LnsQueryBuilder's column order. */
    private static MatrixCursor row(String name, Long start, int highlighted, int favorite, String field) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "NAME", "DESCRIPTION", "DESCRIPTION2", "START_DATE",
                "END_DATE", "ICON", "HIGHLIGHTED", "FAVORITE", "CHECKED", "VALUE", "COLORS"});
        // Unused columns are null, CHECKED is 0, and VALUE carries the field value that field
        // sorters read.
        cursor.addRow(new Object[]{"id", name, null, null, start, null, null, highlighted, favorite, 0, field, null});
        // Moved onto its row so providers can read it straight away.
        cursor.moveToFirst();
        return cursor;
    }

    private static LnsSort sort(String type, String fieldDescriptionId) {
        // The type string fills both the third and the fourth constructor arguments.
        return new LnsSort(null, null, type, type, false, "m", fieldDescriptionId);
    }

    @Test
    public void eachSortTypeGetsItsSorterAndUnknownOnesFallBackToLetters() {
        assertTrue(SorterFactory.createSorter(sort("date", null), PARIS, null) instanceof DateSortKey);
        assertTrue(SorterFactory.createSorter(sort("field", "memo"), PARIS, null) instanceof StringSortKey);
        // A field sort without a field description id falls back to letter keys, and so does an
        // unknown type such as rating.
        assertTrue(SorterFactory.createSorter(sort("field", null), PARIS, null) instanceof CharSortKey);
        assertTrue(SorterFactory.createSorter(sort("rating", null), PARIS, null) instanceof CharSortKey);
        // For a row whose HIGHLIGHTED is 1, the highlight sorter gives the label Highlighted,
        // while the visit sorter labels the same row Others.
        assertEquals("Highlighted", SorterFactory.createSorter(sort("highlight", null), PARIS, null).getLabel(row("x", null, 1, 0, null)));
        assertEquals("Others", SorterFactory.createSorter(sort("visit", null), PARIS, null).getLabel(row("x", null, 1, 0, null)));
    }

    @Test
    public void rowsGroupByLetterDayAndFieldValue() {
        // A null sort yields the letter sorter.
        SortKeyProvider letters = SorterFactory.createSorter(null, PARIS, null);
        // Keys ignore case, so apple and Avocado share the key of A.
        assertEquals(letters.getSortKey(row("apple", null, 0, 0, null)), letters.getSortKey(row("Avocado", null, 0, 0, null)));
        assertEquals("A", letters.getLabel(row("apple", null, 0, 0, null)).toString());
        // An empty name gives key 0.
        assertEquals(0, letters.getSortKey(row("", null, 0, 0, null)));

        // 23:30 and 00:30 UTC on 9-10 June 2025 are the same day in Paris.
        SortKeyProvider days = new DateSortKey(PARIS);
        assertEquals(days.getSortKey(row("a", 1749511800000L, 0, 0, null)), days.getSortKey(row("b", 1749515400000L, 0, 0, null)));
        // A start 86,400,000 ms (one day) later gets a different key.
        assertNotEquals(days.getSortKey(row("a", 1749511800000L, 0, 0, null)), days.getSortKey(row("b", 1749598200000L, 0, 0, null)));
        // A missing start date gives an empty label.
        assertEquals("", days.getLabel(row("a", null, 0, 0, null)));

        SortKeyProvider values = new StringSortKey("memo", null);
        // The label is the VALUE column as stored, and a null value gives key 0.
        assertEquals("Cardio", values.getLabel(row("a", null, 0, 0, "Cardio")));
        assertEquals(0, values.getSortKey(row("a", null, 0, 0, null)));
    }
}
