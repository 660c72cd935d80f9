/*
 * Each constant builds a fresh row view for DelegateAdapterDispatcher when the list has no view to
 * recycle. The dispatcher uses the ordinal as the list's item view type, so adding or reordering
 * constants changes those numbers and getViewTypeCount. The five constants with bodies build their
 * views in code and store their holder as the returned view's tag. The six note constants use the
 * shared createView. Delegates read the holder back through getViewHolder.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.GalleryViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TagViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewImageViewHolder;
import com.alsadex.meditalger.R;

/**
 * The kinds of row a delegate binds. Each builds its view with the matching holder as tag; the
 * TEXT_ICON view is the TextView itself and the note cards are NoteCardViews, both without holder.
 */
public enum ViewType {

    TEXT {
        @Override
        View createView(LayoutInflater inflater, ViewGroup parent) {
            TextViewHolder holder = new TextViewHolder();
            holder.textView = createTextView(inflater.getContext());
            holder.textView.setTag(holder);
            return holder.textView;
        }
    },
    TEXT_ICON {
        @Override
        View createView(LayoutInflater inflater, ViewGroup parent) {
            TextView textView = createTextView(inflater.getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // 8 dp gap to any compound drawable a delegate sets later; with no holder, delegates
            // work on the TextView directly.
            textView.setCompoundDrawablePadding(dpToPx(inflater.getContext(), 8));
            return textView;
        }
    },
    TEXT_IMAGEVIEW {
        @Override
        View createView(LayoutInflater inflater, ViewGroup parent) {
            Context context = inflater.getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            TextViewImageViewHolder holder = new TextViewImageViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // 40 dp square image slot, with an 8 dp gap on its right.
            int size = dpToPx(context, 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = dpToPx(context, 8);
            layout.addView(holder.imageView, params);
            holder.textView = createTextView(context);
            // Zero width with weight 1 lets the text take all the space left after the image.
            layout.addView(holder.textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.setTag(holder);
            return layout;
        }
    },
    TAGVIEW {
        @Override
        View createView(LayoutInflater inflater, ViewGroup parent) {
            TagViewHolder holder = new TagViewHolder();
            holder.mTagViewContainer = new TagViewContainer(inflater.getContext());
            holder.mTagViewContainer.setTag(holder);
            return holder.mTagViewContainer;
        }
    },
    GALLERY {
        @Override
        View createView(LayoutInflater inflater, ViewGroup parent) {
            // The gallery scrolls sideways; items go into the holder's inner horizontal layout,
            // since the scroll view holds only that one child.
            HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
            GalleryViewHolder holder = new GalleryViewHolder();
            holder.linearLayout = new LinearLayout(inflater.getContext());
            holder.linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            scrollView.addView(holder.linearLayout);
            scrollView.setTag(holder);
            return scrollView;
        }
    },
    AUDIO_NOTE,
    VIDEO_NOTE,
    PHOTO_NOTE,
    WRITTEN_NOTE,
    ANNOTATION_NOTE,
    STAR_NOTE;

    /**
     * Builds a new view of this type. The note types inflate the note card.
     */
    View createView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, and the list attaches the
        // view itself.
        return inflater.inflate(R.layout.widget_notecard, parent, false);
    }

    /**
     * Gives the holder of a view built by this type (null for TEXT_ICON and the note cards).
     */
    public AbstractViewHolder getViewHolder(View view) {
        // A plain cast of the tag; a tag that is not a holder throws ClassCastException.
        return (AbstractViewHolder) view.getTag();
    }

    static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        int padding = dpToPx(context, 8);
        textView.setPadding(0, padding, 0, padding);
        // Medium text style on top of 8 dp top and bottom padding and no side padding.
        textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        return textView;
    }

    static int dpToPx(Context context, int dp) {
        // At density 1.5, 8 dp gives 12 px and 40 dp gives 60 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
