package com.alsadex.libs.flipimageview;

/**
 * Listener of a FlipImageView.
 */
public interface b_2 {

    /**
     * The view was clicked and flipped; flipped is its new state.
     */
    void a(boolean flipped);

    /**
     * A flip animation starts.
     */
    void a();

    /**
     * A flip animation ended.
     */
    void b();
}
