package com.alsadex.common.ui.views;

/**
 * Told of every scroll of a {@link ListenableScrollView}.
 */
public interface OnScrollChangedListener {
	void onScrollChanged(int x, int y, int oldX, int oldY);
}
