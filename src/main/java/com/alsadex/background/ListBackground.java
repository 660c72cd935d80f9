/*
 * DefaultTheme subclass adding only a static instance reference that resetInstance clears.
 */
package com.alsadex.background;

import com.alsadex.home.buttons.DefaultTheme;

public class ListBackground extends DefaultTheme {

    private static ListBackground instance;

    public static void resetInstance() {
        instance = null;
    }
}
