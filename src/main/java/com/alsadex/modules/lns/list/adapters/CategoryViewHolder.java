/*
 * Caches a category row's child views so getView can rebind recycled rows without repeated
 * findViewById lookups.
 */
package com.alsadex.modules.lns.list.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class CategoryViewHolder {
    TextView nameView;
    TextView countView;
    ImageView iconView;
    View view;
    FlipImageView starView;
}
