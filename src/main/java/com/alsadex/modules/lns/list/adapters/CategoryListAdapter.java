/*
 * Feeds a sticky-header list of categories, prefixed by a synthetic all row built from the first
 * category's parent when it has one. The all row is rebuilt whenever the list is replaced and
 * shifts every real category down one position, so getCount, getCategory, getItemId and the row
 * striping all allow for it. Rows reuse a CategoryViewHolder, and icons and colour indicators load
 * through Picasso.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.menu.FilterableAdapter;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.repository.LnsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.util2.BooleanUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class CategoryListAdapter extends FilterableAdapter<LnsCategory> implements StickyListHeadersAdapter {
    /**
     * May be a greenDAO LazyList, which updateItems closes before replacing it.
     */
    private List<LnsCategory> categories;
    private LayoutInflater inflater;
    private DefaultTheme theme;
    private Context context;
    private boolean showCounter;
    /**
     * Null when the list is empty or its first category has no parent; otherwise shown at position
     * 0.
     */
    private LnsCategory allCategory;
    private LnsRepository repository;

    public CategoryListAdapter(Context context, List<LnsCategory> categories,
                               DefaultTheme theme, LnsRepository repository, LnsSettings settings) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.theme = theme;
        this.repository = repository;
        this.showCounter = BooleanUtils.orTrue(settings.getDisplayCategoriesCounter());

        updateAllCategory();
    }

    private void updateAllCategory() {
        // add all category with number of entities in this id category
        if (categories == null || categories.size() == 0) {
            allCategory = null;
        } else {
            // The first category's parent is what the all row stands for: it copies that parent's
            // id, icon, colour and default sort, asks the repository for the parent's entity
            // count, and is named with the localised global_all string.
            LnsCategory goodOne = categories.get(0).getCategoryParent();
            if (goodOne == null) {
                allCategory = null;
            } else {
                allCategory = new LnsCategory(goodOne.getId(),
                        context.getString(R.string.global_all),
                        goodOne.getIcon(),
                        goodOne.getColor(),
                        0,
                        repository.countCategoryEntities(goodOne.getId()),
                        goodOne.getDefaultSortId(),
                        null,
                        goodOne.getId(),
                        goodOne.getIdFieldDescription());
            }
        }

    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows; otherwise the all row adds one, so 3 categories give 4 rows.
        int nbItems = categories == null ? 0 : categories.size();
        if (nbItems == 0) {
            return 0;
        } else {
            return allCategory == null ? nbItems : nbItems + 1;
        }
    }

    public LnsCategory getCategory(int position) {
        if (allCategory != null) {
            if (position == 0) {
                return allCategory;
            } else {
              return categories.get(position - 1);
            }
        } else {
            return categories.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Only the all row gets id 0 and every other row reports 1, which is what
        // CategoryItemClickListener's id == 0 test detects.
        return position == 0 && allCategory != null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        // Text colour and counter visibility depend only on adapter state, so they are set once
        // when a row is inflated rather than on each bind.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.lns_list_item_category, parent, false);
            convertView.setTag(holder);

            holder.nameView = (TextView) convertView.findViewById(R.id.textView_list_item_category_name);
            holder.countView = (TextView) convertView.findViewById(R.id.textView_list_item_category_count);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
            holder.view = convertView.findViewById(R.id.view_list_item_color_indicator);
            holder.starView = (FlipImageView) convertView.findViewById(R.id.checkBox_star);

            holder.nameView.setTextColor(theme.getTextColor());
            holder.countView.setVisibility(showCounter ? View.VISIBLE : View.GONE);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        LnsCategory category = getCategory(position);

        holder.nameView.setText(category.getName());

        if (showCounter) {
            holder.countView.setText(String.valueOf(category.getCount()));
        }

        if (!TextUtils.isEmpty(category.getIcon())) {
            PicassoHolder.getPicasso(context)
                    .load(category.getIcon())
                    .into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The indicator view must implement Picasso's Target or this cast throws; the colour
        // travels as the path of a Uri with scheme colors.
        if (category.getColor() != null) {
            PicassoHolder.getPicasso(context)
                    .load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(category.getColor())).build())
                    .into((Target) holder.view);

            holder.view.setVisibility(View.VISIBLE);

        } else {
            holder.view.setVisibility(View.GONE);
        }

        // Striping counts the all row, so with it present the first real category sits at odd
        // position 1 and gets the odd selector.
        if (position % 2 == 0) {
            convertView.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            convertView.setBackgroundDrawable(theme.createOddRowSelector());
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }


    /**
     * Every row shares header id 0 and an empty header view, so the sticky header shows nothing.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return convertView == null ? new View(context) : convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Closing the old LazyList first frees its cursor; the all row is rebuilt before
     * notifyDataSetChanged so the new count includes it.
     */
    @Override
    public void updateItems(List<LnsCategory> items, String filter) {
        if (this.categories != null && this.categories instanceof LazyList<?>) {
            ((LazyList<?>) categories).close();
        }

        this.categories = items;

        updateAllCategory();

        setFilter(filter);
        notifyDataSetChanged();
    }
}
