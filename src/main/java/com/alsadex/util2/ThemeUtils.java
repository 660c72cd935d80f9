/*
 * Wraps a UI context in the theme that its actionBarWidgetTheme attribute points to. It returns
 * the context unchanged when that attribute resolves to no resource.
 */
package com.alsadex.util2;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.alsadex.meditalger.R;

public class ThemeUtils {
    public static Context withActionBarTheme(Context uiContext) {
        TypedValue typedValue = new TypedValue();
        uiContext.getTheme().resolveAttribute(R.attr.actionBarWidgetTheme, typedValue, true);
        if (typedValue.resourceId != 0) {
            uiContext = new ContextThemeWrapper(uiContext, typedValue.resourceId);
        }
        return uiContext;
    }
}
