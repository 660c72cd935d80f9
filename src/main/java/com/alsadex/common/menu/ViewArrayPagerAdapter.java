/*
 * Pages a ViewPager with a fixed array of views: each view is added to the container when its page
 * is created and removed when destroyed. The view is its own page key.
 */
package com.alsadex.common.menu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewArrayPagerAdapter extends PagerAdapter {
	
	private View[] views;
	
	public ViewArrayPagerAdapter(View[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return object == view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        // The view must not already have a parent, or addView throws IllegalStateException.
        container.addView(views[position]);
        return views[position];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
}
