package com.alsadex.modules.media.movies;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tile views of a {@link MoviesAdapter}, cached in the tile's tag.
 */
class ViewHolder {
    final MoviesAdapter adapter;
    public ImageView thumb;
    public TextView title;

    ViewHolder(MoviesAdapter adapter) {
        this.adapter = adapter;
    }
}
