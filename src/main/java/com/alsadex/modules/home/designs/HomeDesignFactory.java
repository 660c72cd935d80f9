package com.alsadex.modules.home.designs;

import android.content.Context;

/**
 * Builds the home design for a menu template type (MenuTemplate.TYPE_CLASSIC or TYPE_MODERN). Both
 * types get the classic grid.
 */
public class HomeDesignFactory {

    public static HomeDesign create(Context context, String homeDesignType) {
        return new ClassicHomeDesign(context);
    }
}
