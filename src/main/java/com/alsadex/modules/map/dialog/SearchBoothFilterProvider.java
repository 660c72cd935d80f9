/*
 * Supplies the cursor for SearchBoothAdapter's filter, running the same searchExhibitorsByPlan
 * query as the by-map provider.
 */
package com.alsadex.modules.map.dialog;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import com.alsadex.repository.MapProvider;

class SearchBoothFilterProvider implements FilterQueryProvider {
    final SearchBoothAdapter adapter;
    final SearchBoothDialog dialog;

    SearchBoothFilterProvider(SearchBoothAdapter adapter, SearchBoothDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // A null constraint throws here, because toString is called unconditionally.
        return MapProvider.getInstance().searchExhibitorsByPlan(constraint.toString());
    }
}
