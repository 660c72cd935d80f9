package com.alsadex.modules.media.pictures;

import android.widget.ImageView;

/**
 * Tile view of a {@link PicturesAdapter}, cached in the tile's tag.
 */
class ViewHolder {
    final PicturesAdapter adapter;
    public ImageView thumbView;

    ViewHolder(PicturesAdapter adapter) {
        this.adapter = adapter;
    }
}
