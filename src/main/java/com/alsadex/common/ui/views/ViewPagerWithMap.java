package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipes can be switched off while a page shows only its map, so that drags pan
 * the map instead of turning the page.
 */
public class ViewPagerWithMap extends ViewPager {

	private boolean scrollIfMap = true;

	public ViewPagerWithMap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollIfMap(boolean scrollIfMap) {
		this.scrollIfMap = scrollIfMap;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return scrollIfMap && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return scrollIfMap && super.onTouchEvent(event);
	}
}
