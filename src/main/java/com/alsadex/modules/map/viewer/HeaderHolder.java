package com.alsadex.modules.map.viewer;

import android.widget.TextView;

/**
 * Caches an ExhibitorPlanAdapter header's TextView in the view tag.
 */
class HeaderHolder {
    final ExhibitorPlanAdapter adapter;
    TextView textView;

    HeaderHolder(ExhibitorPlanAdapter adapter) {
        this.adapter = adapter;
    }
}
