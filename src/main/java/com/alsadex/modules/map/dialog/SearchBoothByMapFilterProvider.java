/*
 * Supplies the cursor for the by-map adapter's filter by passing each constraint, as a string, to
 * MapProvider's searchExhibitorsByPlan query.
 */
package com.alsadex.modules.map.dialog;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.alsadex.repository.MapProvider;

class SearchBoothByMapFilterProvider implements FilterQueryProvider {
    final SearchBoothByMapAdapter adapter;
    final SearchBoothDialog dialog;

    SearchBoothByMapFilterProvider(SearchBoothByMapAdapter adapter, SearchBoothDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // The constraint must be non-null, because toString is called on it directly.
        return MapProvider.getInstance().searchExhibitorsByPlan(constraint.toString());
    }
}
