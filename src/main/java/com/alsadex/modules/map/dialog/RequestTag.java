package com.alsadex.modules.map.dialog;

import android.widget.TextView;

/**
 * Caches a SearchBoothAdapter row's three TextViews in the view tag for reuse by bindView.
 */
class RequestTag {
    final SearchBoothAdapter adapter;
    TextView exhibitorName;
    TextView boothName;
    TextView mapName;

    RequestTag(SearchBoothAdapter adapter) {
        this.adapter = adapter;
    }
}
