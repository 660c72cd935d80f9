/*
 * Extends DefaultTheme with one static instance field; resetInstance clears it to null.
 */
package com.alsadex.update.home.buttons;

import com.alsadex.home.buttons.DefaultTheme;

public class ToolbarButton extends DefaultTheme {

    private static ToolbarButton instance;

    public static void resetInstance() {
        instance = null;
    }
}
