/*
 * Binds a greenDAO LazyList of categories to a ListView, one row per category showing its name and
 * count. The adapter owns the list: replacing or clearing the items closes the previous list, then
 * notifies the view.
 */
package com.alsadex.modules.scheduler.categories;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryScheduler;

import de.greenrobot.dao.query.LazyList;

import java.io.Closeable;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.FROYO)
public class CategoryAdapter extends BaseAdapter {

	private DefaultTheme settings;
	private LayoutInflater inflater;
	private LazyList<CategoryScheduler> items;

	public CategoryAdapter(Context context, LazyList<CategoryScheduler> items, DefaultTheme settings) {
		this.items = items;
		this.settings = settings;
		
		try {
			// A null context leaves inflater null instead of failing construction.
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (NullPointerException ignored) {
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public CategoryScheduler getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not category ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		
		// A new row is inflated only when none is recycled. A holder caches its two text views,
		// and the text color is set once here because it is the same for every row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.categorieslist_items, null);
			holder = new CategoryViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_categorieslist_item_name);
			holder.countView = (TextView)convertView.findViewById(R.id.textView_categorieslist_item_count);
			
			convertView.setTag(holder);
			holder.nameView.setTextColor(settings.getTextColor());
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}
		
		CategoryScheduler category = items.get(position);
		
		holder.nameView.setText(category.getName());
		holder.countView.setText(category.getCount()+"");
		
		// Rows alternate backgrounds. Position 0 gets createOddRowSelector, and position 1 gets
		// createEvenRowSelector.
		if (position % 2 == 1) {
			convertView.setBackgroundDrawable(settings.createEvenRowSelector());
		} else {
			convertView.setBackgroundDrawable(settings.createOddRowSelector());
		}

		return convertView;
	}
	
	public void setItems(LazyList<CategoryScheduler> items) {
		// A non-null old list is closed before it is replaced. Any exception from close is printed
		// and otherwise ignored.
		if (this.items != null && this.items instanceof Closeable) {
			try {
				this.items.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		// Closes the current list and leaves the adapter empty, so getCount returns 0.
		setItems(null);
	}
}
