/*
 * Plain holder of a category row's name and count TextViews, set by callers.
 */
package com.alsadex.modules.media.categories;

import android.widget.TextView;

class CategoryViewHolder {
    public TextView name;
    public TextView count;
}
