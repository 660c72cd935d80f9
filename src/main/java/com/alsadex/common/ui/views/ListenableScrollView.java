/*
 * ScrollView that, after its own scroll handling, passes each scroll change to the one listener
 * set by setOnScrollChangedListener; with none set, scrolls are not reported.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a listener.
 */
public class ListenableScrollView extends ScrollView {

	private OnScrollChangedListener listener;

	public ListenableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null stops the reports.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener != null) {
			listener.onScrollChanged(x, y, oldX, oldY);
		}
	}
}
