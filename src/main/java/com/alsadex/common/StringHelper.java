/*
 * Builds image cache keys from URLs: both methods return null for a null or empty URL and first
 * pass the URL through DensitySuffixes.selectForOrientation.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.util2.DensitySuffixes;
import com.alsadex.util2.FileIcons;

public class StringHelper {

    public static String buildKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = DensitySuffixes.selectForOrientation(url);
        String imageNameWithoutExt = FileIcons.getNameWithoutExtension(url);
        String imageExt = FileIcons.getExtension(url);

        // The two screen suffixes go between the base name and the extension, so a URL split into
        // "icon" and ".png" yields "icon", then both suffixes, then ".png".
        url = imageNameWithoutExt + DensitySuffixes.getScreenSuffix() + DensitySuffixes.getLowScreenSuffix() + imageExt;
        return url;
    }

    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return DensitySuffixes.selectForOrientation(url);
    }
}
