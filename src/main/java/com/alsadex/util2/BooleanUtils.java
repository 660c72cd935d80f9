/*
 * Turns a nullable Boolean into a primitive, reading null as true.
 */
package com.alsadex.util2;

public class BooleanUtils {

    public static boolean orTrue(Boolean b) {
        return b == null ? true : b;
    }
}
