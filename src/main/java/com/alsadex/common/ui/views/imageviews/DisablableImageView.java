/*
 * Image view that drops to half opacity whenever it is disabled.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DisablableImageView extends ImageView {
	public DisablableImageView(Context context) {
		this(context, null);
	}
	
	public DisablableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DisablableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void drawableStateChanged() {
		// Runs on every drawable state change, setEnabled included, so the alpha tracks the
		// enabled flag. setAlpha fades the whole view, background included.
		super.drawableStateChanged();
		// Half transparent while disabled
		this.setAlpha(isEnabled() ? 1f : 0.5f);
	}
}
