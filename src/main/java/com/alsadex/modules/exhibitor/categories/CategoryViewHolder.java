/*
 * Holds one category row's name and count views, stored as the row tag.
 */
package com.alsadex.modules.exhibitor.categories;

import android.widget.TextView;

class CategoryViewHolder{
    public TextView nameView;
    public TextView countView;
}
