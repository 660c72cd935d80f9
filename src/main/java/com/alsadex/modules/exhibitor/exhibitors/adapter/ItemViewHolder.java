/*
 * Caches the views of one exhibitor list row so recycled rows skip findViewById lookups.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class ItemViewHolder {
    public TextView nameView;


    public TextView descView;
    public FlipImageView starView;
    public ImageView iconView;
}
