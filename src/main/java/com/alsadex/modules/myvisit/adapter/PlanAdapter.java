/*
 * Shows Plan items in a ListView. Each row is a single TextView from item_image_text that displays
 * the plan title, and when the plan has a thumbnail URL, a Picasso load with a map placeholder
 * targets that view. A PlanViewHolder stored in the tag lets recycled rows skip the setup.
 */
package com.alsadex.modules.myvisit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.Plan;
import com.alsadex.util2.DisplayUtils;

import java.util.List;

public class PlanAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Plan> plans; 
	
	/**
	 * Thumbnail edge of 35 dp, converted to pixels once when the class loads.
	 */
	private static final int thumbSize;
	
	static {
		thumbSize = DisplayUtils.dpToPx(35);		
	}

	public PlanAdapter(Context context, List<Plan> plans) {
		super();
		this.context = context;
		this.plans = plans;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return plans == null ? 0 : plans.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	public Plan getPlan(int position) {
		return plans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlanViewHolder holder;
		View v = convertView;		
		// The inflated root itself is the title TextView, so no findViewById call is needed.
		if (v == null) {
			holder = new PlanViewHolder(this);
			v = inflater.inflate(R.layout.item_image_text, parent, false);
			holder.titleView = (TextView) v;
			v.setTag(holder);
		} else {
			holder = (PlanViewHolder)v.getTag();
		}
		final Plan item = getPlan(position);

		holder.titleView.setText(item.getTitle());
		// TextUtils.isEmpty treats null and "" alike, so either value skips the Picasso request.
		if (!TextUtils.isEmpty(item.getThumb())) {
			PicassoHolder.getPicasso(context).load(item.getThumb())
					.placeholder(R.drawable.ic_action_map_placeholder_holo_light).into((Target) holder.titleView);
		}
		
		return v;
	}
}
