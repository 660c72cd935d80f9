/*
 * Grid adapter that turns a list of Plan objects into square cells, each holding a thumbnail and
 * an optional title. The list may be null, which reads as empty. The owner sizes cells through
 * setItemSize when the column width changes and swaps or releases the list through setPlans. Both
 * calls trigger a redraw.
 */
package com.alsadex.modules.map.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MapPlanAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then returns 0. When replaced, the old list is closed if it is
	 * Closeable.
	 */
	private List<Plan> plans;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Side in pixels of each square thumbnail, also used as the resize target for downloaded
	 * images.
	 */
	private int itemSize;

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}
	
	public MapPlanAdapter(Activity activity, List<Plan> plans, int itemSize) {
		this.plans = plans;
		this.activity = activity;
		try {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception ignored) {
		}
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can show its empty view.
		return plans == null ? 0 : plans.size();
	}

	public Plan getPlan(int position) {
		// Does not check bounds; position must be below getCount().
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id of their own, so the position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled: a new row is inflated only when there is no view to reuse, and the
		// ViewHolder in its tag saves repeated findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.module_map_items, null);

			holder = new ViewHolder(this);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.picture_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.picture_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Applied on every bind, not only at inflate time, because a recycled row may carry the
		// size from before the last setItemSize call.
		holder.thumbnail.getLayoutParams().height = itemSize;
		holder.thumbnail.getLayoutParams().width = itemSize;

		Plan plan = plans.get(position);

		// A null or empty title hides the label; the else branch must restore visibility because a
		// recycled row may have been hidden for an earlier plan.
		if (plan.getTitle() == null || plan.getTitle().length() <= 0) {
			holder.title.setVisibility(View.GONE);
		} else{
			holder.title.setText(plan.getTitle());
			if(holder.title.getVisibility() !=  View.VISIBLE) {
				holder.title.setVisibility(View.VISIBLE);
			}
		}
				
		if (!TextUtils.isEmpty(plan.getThumb())) {
			// Picasso downloads the thumbnail, scales and crops it to the square cell, and shows
			// the placeholder meanwhile.
			PicassoHolder.getPicasso(activity).load(plan.getThumb())
			.resize(itemSize, itemSize).centerCrop()
			.placeholder(R.drawable.ic_action_map_placeholder_holo_light).into(holder.thumbnail);
		} else {
			// Cancels any load still pending for this recycled ImageView, so an image from the
			// row's earlier plan cannot arrive after the placeholder is set.
			PicassoHolder.getPicasso(activity).cancelRequest(holder.thumbnail);
			holder.thumbnail.setImageResource(R.drawable.ic_action_map_placeholder_holo_light);
		}

		return convertView;
	}

	public void setPlans(List<Plan> plans) {
		// The old list is closed before being dropped, so a Closeable list is released even when
		// the new value is null; a failed close is only printed.
		if (this.plans != null && this.plans instanceof Closeable) {
			try {
				((Closeable) this.plans).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.plans = plans;
		notifyDataSetChanged();
	}

	public void setItemSize(int size) {
		this.itemSize = size;
		notifyDataSetChanged();
	}
}
