package com.alsadex.update;

/**
 * Target sizes for fetched images. maxDp is the largest side in dp; 0 means the screen's larger
 * side.
 */
public enum ImageSize {
    Splash(0),
    Icon(96);

    private final int maxDp;

    ImageSize(int maxDp) {
        this.maxDp = maxDp;
    }

    public int getMaxDp() {
        return maxDp;
    }
}
