/*
 * Binds a LazyList of product categories to rows showing each name and item count, coloured and
 * striped by the theme. The adapter owns the list it holds: setCategories and clear close the
 * previous one before replacing it, so a list passed in is closed once it is replaced.
 */
package com.alsadex.modules.product.categories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryProduct;

import de.greenrobot.dao.query.LazyList;

import java.io.Closeable;
import java.io.IOException;

/**
 * Listes d'{@link CategoryProduct}
 */

public class CategoriesAdapter extends BaseAdapter {

	private LazyList<CategoryProduct> categories;
	private LayoutInflater inflater;
	private DefaultTheme theme;

	public CategoriesAdapter(Context context, LazyList<CategoryProduct> categories, DefaultTheme themeHelper) {
		this.categories = categories;
		this.theme = themeHelper;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public CategoryProduct getItem(int position) {
		return getCategory(position);
	}

	public CategoryProduct getCategory(int position) {
		// Needs a list to be set; with none, getCount reports 0.
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CategoryViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ params of the XML root are not applied.
			view = inflater.inflate(R.layout.categorieslist_items, null);
			viewHolder = new CategoryViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.textView_categorieslist_item_name);
			viewHolder.countView = (TextView) view.findViewById(R.id.textView_categorieslist_item_count);
			view.setTag(viewHolder);
			// The name colour is set only when a row is created; recycled rows keep it and the
			// theme field is never reassigned.
			viewHolder.nameView.setTextColor(theme.getTextColor());
		} else {
			view = convertView;
			viewHolder = (CategoryViewHolder) view.getTag();
		}

		CategoryProduct category = categories.get(position);

		viewHolder.nameView.setText(category.getName());
		viewHolder.countView.setText(String.valueOf(category.getCount()));

		// Position 0 gets the odd selector and position 1 the even one, because positions count
		// from zero while rows are numbered from one.
		if (position % 2 == 1) {
			view.setBackgroundDrawable(theme.createEvenRowSelector());
		} else {
			view.setBackgroundDrawable(theme.createOddRowSelector());
		}

		return view;
	}

	public void setCategories(LazyList<CategoryProduct> categories) {

		// LazyList is Closeable, and closing releases its cursor; a failure is only printed and
		// the swap still happens.
		if (this.categories != null && this.categories instanceof Closeable) {

			try {
				((Closeable) this.categories).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		this.categories = categories;

		notifyDataSetChanged();
	}

	public void clear() {
		// Closes the current list and leaves the adapter empty.
		setCategories(null);
	}
}
