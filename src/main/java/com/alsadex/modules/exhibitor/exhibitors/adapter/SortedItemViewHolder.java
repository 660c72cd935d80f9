/*
 * Caches the name, description, star and icon views of one ExhibitorSortedAdapter row for reuse.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class SortedItemViewHolder {
    public TextView nameView;
    public TextView descView;
    public FlipImageView starView;
    public ImageView iconView;
}
