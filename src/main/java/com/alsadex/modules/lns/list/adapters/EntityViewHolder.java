/*
 * Caches an entity row's child views, stored as the row's tag by newView for bindView to reuse.
 */
package com.alsadex.modules.lns.list.adapters;

import android.view.View;
import android.widget.ImageView;

import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.libs.flipimageview.FlipImageView;

class EntityViewHolder {
    SubtitableTextView nameView;
    ImageView iconView;
    View view;
    FlipImageView starView;
}
