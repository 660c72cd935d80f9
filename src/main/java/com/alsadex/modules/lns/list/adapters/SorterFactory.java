/*
 * Picks the SortKeyProvider for an LnsSort type, using the same type strings LnsQueryBuilder
 * orders by, and never returns null.
 */
package com.alsadex.modules.lns.list.adapters;

import android.text.TextUtils;

import com.alsadex.logging.core.Logger;
import com.alsadex.repository.LnsRepository;
import com.alsadex.models.LnsSort;

import java.util.TimeZone;

public class SorterFactory {
    public static com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider createSorter(LnsSort sort, TimeZone tz, LnsRepository lnsRepository) {
        com.alsadex.modules.lns.list.sorting.keys.SortKeyProvider adapter = null;

        // A null sort, an empty type and alpha all get CharSortKey, the same provider used as the
        // fallback for unknown types.
        if (sort == null) {
            adapter = new com.alsadex.modules.lns.list.sortkeys.CharSortKey();
        } else if (TextUtils.isEmpty(sort.getType())) {
            adapter = new com.alsadex.modules.lns.list.sortkeys.CharSortKey();
        } else if (sort.getType().equals("alpha")) {
            adapter = new com.alsadex.modules.lns.list.sortkeys.CharSortKey();
        } else if (sort.getType().equals("date")) {
            adapter = new com.alsadex.modules.lns.list.sortkeys.DateSortKey(tz);
        } else if (sort.getType().equals("highlight")) {
            adapter =
                    new com.alsadex.modules.lns.list.sortkeys.EmptyLabelSortKey("Highlighted", "Others");
        } else if (sort.getType().equals("visit")) {
            adapter =
                    new com.alsadex.modules.lns.list.sortkeys.PresentLabelSortKey("My Visit", "Others");
        } else if (sort.getType().equals("field")) {
            // A field sort without a field description id leaves adapter null and so falls through
            // to the logged fallback below.
            if (!TextUtils.isEmpty(sort.getFieldDescriptionId())) {
                adapter =
                        new com.alsadex.modules.lns.list.sortkeys.StringSortKey(sort.getFieldDescriptionId(),
                                lnsRepository);
            }
        }
        // Any unrecognised type is logged with the sort's string form and replaced by CharSortKey,
        // so callers always get a provider.
        if (adapter == null) {
            Logger.error("Unknown lns sort %s", sort);
            adapter = new com.alsadex.modules.lns.list.sortkeys.CharSortKey();
        }
        return adapter;
    }
}
