package com.alsadex.modules.map.list;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a MapPlanAdapter cell's thumbnail and title in the view tag.
 */
class ViewHolder {
    final MapPlanAdapter adapter;
    ImageView thumbnail;
    TextView title;

    ViewHolder(MapPlanAdapter adapter) {
        this.adapter = adapter;
    }
}
