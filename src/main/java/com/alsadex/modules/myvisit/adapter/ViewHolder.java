/*
 * Caches the four views of one visit list row, so a recycled row needs no further view lookups.
 */
package com.alsadex.modules.myvisit.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class ViewHolder {
    public FlipImageView star;
    public LinearLayout descriptionContainer;
    public TextView title;
    public CheckBox checkBox;
}
