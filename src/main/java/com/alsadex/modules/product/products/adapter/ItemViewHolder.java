package com.alsadex.modules.product.products.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

/**
 * Cached child views of one product row, stored in its tag.
 */
class ItemViewHolder {
    TextView nameView;
    TextView descView;
    FlipImageView starView;
    ImageView iconView;
}
