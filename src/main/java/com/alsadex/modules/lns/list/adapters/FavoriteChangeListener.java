package com.alsadex.modules.lns.list.adapters;

import com.alsadex.libs.flipimageview.FlipImageView;

/**
 * Told when the star of an entity row was toggled and saved.
 */
public interface FavoriteChangeListener {

    void onFavoriteChanged(String entityId, FlipImageView flipImageView);
}
