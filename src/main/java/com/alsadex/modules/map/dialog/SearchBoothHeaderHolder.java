package com.alsadex.modules.map.dialog;

import android.widget.TextView;

/**
 * Caches a SearchBoothAdapter header's TextView in the view tag.
 */
class SearchBoothHeaderHolder {
    final SearchBoothAdapter adapter;
    TextView headerText;

    SearchBoothHeaderHolder(SearchBoothAdapter adapter) {
        this.adapter = adapter;
    }
}
