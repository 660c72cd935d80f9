/*
 * Chooses between the image and video paths in MediaThumbnails, where only IMAGE selects images.
 */
package com.alsadex.util2;

public enum MediaType
{
    IMAGE,
    VIDEO
}
