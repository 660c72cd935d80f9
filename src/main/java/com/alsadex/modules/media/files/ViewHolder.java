package com.alsadex.modules.media.files;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a {@link FilesAdapter}, cached in the row's tag.
 */
class ViewHolder {
    final FilesAdapter adapter;
    public ImageView thumb;
    public TextView name;

    ViewHolder(FilesAdapter adapter) {
        this.adapter = adapter;
    }
}
