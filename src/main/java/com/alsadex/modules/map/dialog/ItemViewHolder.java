/*
 * Caches one list row's exhibitor, booth and map TextViews, stored as the row's view tag.
 */
package com.alsadex.modules.map.dialog;

import android.widget.TextView;

class ItemViewHolder {
    TextView boothName;
    final SearchBoothByMapAdapter adapter;
    TextView exhibitorName;
    TextView mapName;

    ItemViewHolder(SearchBoothByMapAdapter adapter) {
        this.adapter = adapter;
    }
}
