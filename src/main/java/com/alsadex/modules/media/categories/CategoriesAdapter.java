package com.alsadex.modules.media.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryMedia;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Rows show a category name and its count, with backgrounds alternating by position.
 */
public class CategoriesAdapter extends BaseAdapter {

    private List<CategoryMedia> mediaItems;
    private LayoutInflater inflater;
    private DefaultTheme theme;

    public CategoriesAdapter(Context context, List<CategoryMedia> mediaItems,
                             DefaultTheme theme) {
        this.mediaItems = mediaItems;
        this.theme = theme;
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
    }

    public void replaceItems(List<CategoryMedia> items) {
        // Lazy lists hold an open cursor that must be released
        if (mediaItems != null && mediaItems instanceof Closeable) {
            try {
                ((Closeable) mediaItems).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The old list may be closed by now. It is swapped before notifying, so the list view
        // reads only the new items.
        this.mediaItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means empty, as after replaceItems(null) in onDestroy.
        return mediaItems == null ? 0 : mediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    public CategoryMedia getMedia(int position) {
        // Only valid for 0 <= position < getCount(). A null list throws.
        return mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across replaceItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.categorieslist_items, null);

            holder = new CategoryViewHolder();
            holder.name = (TextView) convertView
                    .findViewById(R.id.textView_categorieslist_item_name);
            holder.count = (TextView) convertView
                    .findViewById(R.id.textView_categorieslist_item_count);

            convertView.setTag(holder);
            (holder.name).setTextColor(theme.getTextColor());
        } else {
            // Recycled rows already carry their holder and the theme text colour set when they
            // were first inflated.
            holder = (CategoryViewHolder) convertView.getTag();
        }

        CategoryMedia media = mediaItems.get(position);

        (holder.name).setText(media.getName());
        (holder.count).setText("" + media.getCount());

        // Position 0 is the first row and gets the odd selector. Position 1, the second row, gets
        // the even one.
        if (position % 2 == 1)
            convertView.setBackgroundDrawable(theme.createEvenRowSelector());
        else
            convertView.setBackgroundDrawable(theme.createOddRowSelector());

        return convertView;
    }
}
