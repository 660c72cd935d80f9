/*
 * DefaultTheme subclass with a static instance that resetInstance sets to null.
 */
package com.alsadex.update.home.buttons;

import com.alsadex.home.buttons.DefaultTheme;

public class BaseButton extends DefaultTheme {

    private static BaseButton instance;

    public static void resetInstance() {
        instance = null;
    }
}
