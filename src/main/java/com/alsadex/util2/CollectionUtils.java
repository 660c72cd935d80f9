/*
 * Null-tolerant emptiness checks for arrays and collections, plus a join that glues an iterable's
 * non-empty elements into one string.
 */
package com.alsadex.util2;

import android.text.TextUtils;

import java.util.Collection;

public class CollectionUtils {

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns null for a null iterable, and an empty string when no element is kept. Null elements
     * and elements whose toString() is empty are skipped, and glue goes only between kept items,
     * so ["a", null, "", "b"] with "," gives "a,b".
     */
    public static <T> String join(String glue, Iterable<T> strArray) {
        String finalStr = null;
        if (strArray != null) {
            StringBuilder ret = new StringBuilder();
            for ( T str : strArray ) {
                if (str != null) {
                    String strStr = str.toString();
                    if (!TextUtils.isEmpty(strStr)) {
                        if (ret.length() > 0) {
                            ret.append(glue);
                        }
                        ret.append(strStr);
                    }
                }
            }
            finalStr = ret.toString();
        }

        return finalStr;
    }

}
