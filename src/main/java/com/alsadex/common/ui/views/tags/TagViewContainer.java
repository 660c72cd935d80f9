/*
 * Tags are rounded grey text views added in order by addTag. onMeasure and onLayout both walk the
 * children with the same rule: place left to right with spacing between tags, and start a new line
 * when the next tag would pass the right edge. Keeping the two passes' rules identical is what
 * keeps the measured height matching the laid-out lines.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows tags as small rounded labels laid out left to right, wrapping onto new lines.
 */
public class TagViewContainer extends ViewGroup {

    /**
     * Gap in pixels both between tags on a line and between lines.
     */
    private final int spacing;

    public TagViewContainer(Context context) {
        this(context, null);
    }

    public TagViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dpToPx(6);
    }

    /**
     * Removes every tag.
     */
    public void clear() {
        removeAllViews();
    }

    /**
     * Appends a tag with the given label; a tap on it calls the listener.
     */
    public void addTag(String label, final TagClickListener listener) {
        TextView tagView = new TextView(getContext());
        tagView.setText(label);
        tagView.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dpToPx(4));
        background.setColor(0xFFDDDDDD);
        tagView.setBackgroundDrawable(background);
        // A tag added with a null listener gets no click listener and is not clickable.
        if (listener != null) {
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTagClick(v);
                }
            });
        }
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, no tag ever wraps and everything stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are measured at their natural size, so a long tag is never narrowed or wrapped
            // inside itself.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps the first tag of a line on that line even when it is wider than
            // maxWidth. For example, with maxWidth 100, spacing 6 and three 40 px tags: x goes
            // 0→46→92, and 92+40 > 100 wraps the third tag.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Subtracting the trailing spacing gives the true width of the line's content; the
            // example above uses 86 px.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // An exact width is taken as given; otherwise the widest line plus padding is requested
        // and resolveSize caps it at an at-most limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the actual right edge less padding, which equals maxWidth offset by
        // the left padding, matching onMeasure's decisions for the same width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same first-on-line exception as in onMeasure, with x measured from the left padding
            // instead of zero.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
