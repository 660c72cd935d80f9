/*
 * Feeds a list view with one row per Media item, showing its name and an icon chosen from its
 * path, with row backgrounds alternating by position from the theme. The item list is held as
 * given and swapped through setItems, which first closes the old list when it is Closeable, such
 * as a database-backed lazy list. The owner must therefore route every replacement and the final
 * release through setItems. Rows are recycled through a holder stored in the view's tag, so child
 * views are looked up once per inflated row.
 */
package com.alsadex.modules.media.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Media;
import com.alsadex.util2.FileIcons;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class FilesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Media> items;
    private DefaultTheme styles;
    @Override
    public Object getItem(int i) {
        return getMedia(i);
    }

    public FilesAdapter(Context context, List<Media> items, DefaultTheme styles) {
        this.items = items;
        this.styles = styles;

        try {
            this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        } catch (NullPointerException e) {
            // do nothing
        }
    }

    public void setItems(List<Media> items) {
        // Release the previous list if it holds resources (e.g. a LazyList)
        if (this.items != null && this.items instanceof Closeable) {
            try {
                ((Closeable)this.items).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, the state after setItems(null), reports zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    public Media getMedia(int position) {
        // Callers must pass a position below getCount, because the list itself does no bounds or
        // null check here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id no longer names the same item once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.module_media_files_item, null);

            holder = new ViewHolder(this);
            holder.thumb = (ImageView) convertView.findViewById(R.id.file_thumb);
            holder.name = (TextView) convertView.findViewById(R.id.file_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Media media = getMedia(position);

        holder.name.setText(media.getName());
        holder.thumb.setImageResource(FileIcons.getIconForPath(media.getPath()));
        
        // Indexes 1, 3 and 5 (the second, fourth and sixth rows counting from one) get the
        // even-row selector, and indexes 0, 2 and 4 get the odd one.
        if (position%2 == 1) {
            convertView.setBackgroundDrawable(styles.createEvenRowSelector());
        } else {
            convertView.setBackgroundDrawable(styles.createOddRowSelector());
        }

        return convertView;
    }
}
