/*
 * Groups the holder types as nested classes. Their public fields start empty and are filled by
 * ViewType.createView, except lnsField, which no view builder sets.
 */
package com.alsadex.libs.delegateadapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.models.LnsField;

/**
 * Holders kept as the tag of the views a ViewType builds; ViewType.getViewHolder gives them back.
 */
public abstract class AbstractViewHolder {

    public static class TextViewHolder extends AbstractViewHolder {
        public TextView textView;
        public LnsField lnsField;
    }

    public static class GalleryViewHolder extends AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField lnsField;
    }

    public static class TagViewHolder extends AbstractViewHolder {
        /**
         * The container is itself the row view that carries this holder.
         */
        public TagViewContainer mTagViewContainer;
    }

    public static class TextViewImageViewHolder extends AbstractViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
