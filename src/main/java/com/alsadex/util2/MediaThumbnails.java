/*
 * Looks up MediaStore thumbnails for images and videos, either by a known media id or by a content
 * Uri that is first resolved to its id. The MediaType argument picks the image path only for
 * IMAGE; any other value, null included, takes the video path. The id lookups return 0 when
 * nothing is found, and that 0 is passed straight on to the thumbnail query.
 */
package com.alsadex.util2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaThumbnails
{
    public static Bitmap getThumbnail(long id, ContentResolver contentResolver, MediaType mediaType)
    {
        return mediaType == MediaType.IMAGE ? getImageThumbnail(id, contentResolver) : getVideoThumbnail(id, contentResolver);
    }

    public static Bitmap getImageThumbnail(long id, ContentResolver contentResolver)
    {
        // MICRO_KIND asks for the smallest thumbnail size, and the call can block while the
        // thumbnail is generated.
        return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
    }

    public static Bitmap getVideoThumbnail(long id, ContentResolver contentResolver)
    {
        return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
    }

    public static long getImageId(Uri uri, ContentResolver contentResolver)
    {
        long imageID = 0;
        // A null projection returns all columns; only _ID is read, and only from the first row.
        Cursor cursor = MediaStore.Images.Media.query(contentResolver,
                uri,
                null);

        if (null != cursor)
        {
            if (cursor.moveToFirst())
            {
                imageID = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            }
            // Closed whenever a cursor was returned. A missing cursor or an empty result leaves
            // the id at 0.
            cursor.close();
        }
        return imageID;
    }

    public static long getVideoId(Uri uri, ContentResolver contentResolver)
    {
        long imageID = 0;
        // Same lookup as getImageId, but through the video table and the video _ID column.
        Cursor cursor = MediaStore.Video.query(contentResolver,
                uri,
                null);

        if (null != cursor)
        {
            if (cursor.moveToFirst())
            {
                imageID = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            }
            cursor.close();
        }
        return imageID;
    }

    public static long getId(Uri uri, ContentResolver contentResolver, MediaType mediaType)
    {
        return mediaType == MediaType.IMAGE ? getImageId(uri, contentResolver) : getVideoId(uri, contentResolver);
    }

    public static Bitmap getThumbnailForUri(Uri uri, ContentResolver contentResolver, MediaType mediaType)
    {
        return mediaType == MediaType.IMAGE ? getImageThumbnailFromUri(uri, contentResolver) : getVideoThumbnailFromUri(uri, contentResolver);
    }

    /**
     * Return the micro thumbnail associated with the video uri
     */
    public static Bitmap getVideoThumbnailFromUri(Uri uri, ContentResolver contentResolver)
    {
        long videoID = getVideoId(uri, contentResolver);
        Bitmap bitmap = getVideoThumbnail(videoID, contentResolver);
        return bitmap;
    }

    /**
     * Return the full screen thumbnail associated with the image uri
     */
    public static Bitmap getImageThumbnailFromUri(Uri uri, ContentResolver contentResolver)
    {
        long imageID = getImageId(uri, contentResolver);
        // The id-based image path asks for MICRO_KIND, but this one asks for FULL_SCREEN_KIND, so
        // the two image paths return different sizes.
        Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, imageID, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, null);
        return thumbnail;
    }
}
