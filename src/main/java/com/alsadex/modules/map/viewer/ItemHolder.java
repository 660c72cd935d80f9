package com.alsadex.modules.map.viewer;

import android.widget.TextView;

/**
 * Caches an ExhibitorPlanAdapter row's TextView in the view tag.
 */
class ItemHolder {
    final ExhibitorPlanAdapter adapter;
    TextView textView;

    ItemHolder(ExhibitorPlanAdapter adapter) {
        this.adapter = adapter;
    }
}
