/*
 * Image view that makes itself square after normal measuring. The side is the measured width, or
 * the measured height when the first SquareImageView styleable attribute is true.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alsadex.util.Styleables;

public class SquareImageView extends DisablableImageView {
	private boolean measureByHeight = false;
	public SquareImageView(Context context) {
		this(context, null);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        if ( attrs != null ){
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SquareImageView);
            // Index 0 of the styleable is the by-height flag. Without attributes it stays false.
            measureByHeight = a.getBoolean(0,false);
            a.recycle();
        }

    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 300 x 180 measurement becomes 300 x 300 by width or 180 x 180 by height.
		// The result can exceed the parent's limit on the other axis.
		setMeasuredDimension(measureByHeight ?  getMeasuredHeight() : getMeasuredWidth(),measureByHeight ?  getMeasuredHeight() : getMeasuredWidth());
	}
}
