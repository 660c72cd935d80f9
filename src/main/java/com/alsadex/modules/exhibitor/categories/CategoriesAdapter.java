/*
 * Binds CategoryExhib items to rows showing a name and an optional count. Rows alternate between
 * the theme's two row selectors. Item ids are positions. Replacing the list closes the old one if
 * it is Closeable.
 */
package com.alsadex.modules.exhibitor.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryExhib;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ExhibitorRepository;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
    private List<CategoryExhib> categories;
    private LayoutInflater inflater;

    private ExhibitorRepository dataManager;
    private DefaultTheme theme;

    public Object getItem(int i) {
        return getCategory(i);
    }

    public CategoriesAdapter(Context context, List<CategoryExhib> categories, DefaultTheme theme) {
        this.categories = categories;
        this.theme = theme;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        dataManager = ExhibitorRepository.getInstance();
    }

    /**
     * The old list is closed before being dropped. An IOException is only printed, and the new
     * list is set anyway.
     */
    public void setCategories(List<CategoryExhib> categories) {
        if (this.categories != null) {
            if (this.categories instanceof Closeable) {
                try {
                    ((Closeable) this.categories).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.categories = categories;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list, for example after clear, counts as empty.
        return categories == null ? 0 : categories.size();
    }

    public CategoryExhib getCategory(int i) {
        return categories.get(i);
    }

    public long getItemId(int i) {
        // Ids are positions, so they do not follow a category if the list changes.
        return i;
    }

    public View getView(int position, View v, ViewGroup parent) {

        CategoryViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.categorieslist_items, null);

            holder = new CategoryViewHolder();
            holder.nameView = (TextView) v.findViewById(R.id.textView_categorieslist_item_name);
            holder.countView = (TextView) v.findViewById(R.id.textView_categorieslist_item_count);

            // Text colour is set only when the view is inflated; recycled rows keep the colour
            // from that moment.
            holder.nameView.setTextColor(theme.getTextColor());

            v.setTag(holder);
        } else {
           holder = (CategoryViewHolder)v.getTag();
        }

        CategoryExhib cat = categories.get(position);
        holder.nameView.setText(cat.getName());
        // A null or negative count hides the count view. It is made visible again explicitly
        // because views are recycled.
        if (cat.getCount() == null || cat.getCount() < 0) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setText(String.valueOf(cat.getCount()));
            holder.countView.setVisibility(View.VISIBLE);
        }

        // Positions are zero-based. Position 1, the second row on screen, gets the even-row
        // selector; position 0 gets the odd one.
        if (position % 2 == 1) {
            v.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            v.setBackgroundDrawable(theme.createOddRowSelector());
        }
        
        return v;
    }

    /**
     * Closes the current list if it is Closeable and shows an empty list.
     */
    public void clear() {
        setCategories(null);
    }
}
