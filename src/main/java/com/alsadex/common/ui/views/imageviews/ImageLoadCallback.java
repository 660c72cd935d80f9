package com.alsadex.common.ui.views.imageviews;

/**
 * Told by an image view when its image load has ended, whether it succeeded or failed.
 */
public interface ImageLoadCallback {

    void onLoadFinished();
}
