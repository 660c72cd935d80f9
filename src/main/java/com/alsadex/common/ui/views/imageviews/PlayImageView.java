/*
 * Square image view that covers its image with a dark layer, draws a fixed-size play icon on top
 * and then a stateful selector foreground. onSizeChanged sets the bounds of the icon and the
 * foreground. drawableStateChanged passes press state to the selector, and onDraw paints the
 * image, the dim layer, the icon and the foreground in that order.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alsadex.util2.DisplayUtils;
import com.alsadex.meditalger.R;

/**
 *
 * Square iv with drawable on it
 *
 */
public class PlayImageView extends SquareImageView {

	/**
	 * Icon side of 32 dp, converted to pixels once when the class loads.
	 */
	private static final int iconSize = DisplayUtils.dpToPx(32);

	private Drawable playIcon;
	private Drawable foregroundDrawable;

	private Rect foregroundBounds = new Rect();
	private Rect iconBounds = new Rect();

	private Paint dimPaint;

	public PlayImageView(Context context) {
		super(context);
		initDrawables(context);
	}

	public PlayImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables(context);
	}

	public PlayImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawables(context);
	}

	private void initDrawables(Context context) {
		playIcon = context.getResources().getDrawable(R.drawable.ic_action_google_play_holo_dark);

		dimPaint = new Paint();
		dimPaint.setColor(getResources().getColor(R.color.dark_layer));

		// Clearing background and padding lets the image fill the whole square beneath the
		// overlays.
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);

		foregroundDrawable = context.getResources().getDrawable(R.drawable.blue_foreground_selector);
		if (foregroundDrawable != null) {
			// With the view registered as callback, the selector can request redraws when its
			// state drawable changes.
			foregroundDrawable.setCallback(this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		foregroundBounds.set(0, 0, w, h);

		// The offsets center the icon. For a 200 px square and a 64 px icon, (200 - 64) / 2 = 68,
		// giving bounds from 68,68 to 132,132.
		int sideOffset  = (w - iconSize) / 2;
		int topOffset  = (w - iconSize) / 2;
		iconBounds.set(sideOffset, topOffset, w - sideOffset, h - topOffset);
	}


	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Copies the view's pressed and focused state into the selector, then redraws so the
		// change shows.
		if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
			foregroundDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawPaint fills the whole canvas with the dark layer color, over the image that super
		// drew.
		canvas.drawPaint(dimPaint);
		canvas.save();
		playIcon.setBounds(iconBounds);
		playIcon.draw(canvas);
		canvas.restore();

		if (foregroundDrawable != null) {
			// Drawn last, so the selector sits above the image, the dim layer and the icon.
			foregroundDrawable.setBounds(foregroundBounds);
			foregroundDrawable.draw(canvas);
		}


	}
}
