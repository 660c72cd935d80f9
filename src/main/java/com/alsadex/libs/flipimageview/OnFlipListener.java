package com.alsadex.libs.flipimageview;

/**
 * Listener of a FlipImageView.
 */
public interface OnFlipListener {

    /**
     * The view was clicked and flipped; flipped is its new state.
     */
    void onClick(boolean flipped);

    /**
     * A flip animation starts.
     */
    void onFlipStart();

    /**
     * A flip animation ended.
     */
    void onFlipEnd();
}
