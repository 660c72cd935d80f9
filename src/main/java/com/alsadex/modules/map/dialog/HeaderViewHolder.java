/*
 * Caches a sticky header row's TextView for the adapter that created it.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class HeaderViewHolder {
    final SearchBoothByMapAdapter adapter;
    TextView headerText;

    HeaderViewHolder(SearchBoothByMapAdapter adapter) {
        this.adapter = adapter;
    }
}
