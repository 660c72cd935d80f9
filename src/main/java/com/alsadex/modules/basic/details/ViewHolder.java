/*
 * Caches a row's label view so that ImageTextAdapter can rebind recycled rows.
 */
package com.alsadex.modules.basic.details;

import android.widget.TextView;

class ViewHolder {
    TextView label;
    final ImageTextAdapter adapter;

    ViewHolder(ImageTextAdapter adapter) {
        this.adapter = adapter;
    }
}
