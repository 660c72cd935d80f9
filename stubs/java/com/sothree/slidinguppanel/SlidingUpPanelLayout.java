/*
 * Unlike the library, which follows touch drags and animates the panel, reporting onPanelSlide at
 * each step, this layout has no touch handling: a collapse or expand moves the panel straight to
 * its end position with a single onPanelSlide call, and onPanelAnchored is never called.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SlidingUpPanelLayout 2.0.x (only 3.x, with another API, is on Maven Central): the
 * first child fills the layout, the second is a panel whose top part (the collapsed height) shows
 * at the bottom and which expands to cover the layout. Expanding and collapsing move the panel at
 * once and tell the listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    /**
     * Listener of the panel's slide.
     */
    public interface PanelSlideListener {
        /** offset 0 is expanded, 1 collapsed. */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    private final int panelHeight;
    /** 0 = expanded, 1 = collapsed. */
    private float slideOffset = 1f;
    private PanelSlideListener listener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean collapsePanel() {
        return slideTo(1f);
    }

    public boolean expandPanel() {
        return slideTo(0f);
    }

    public boolean isPanelExpanded() {
        return slideOffset == 0f;
    }

    private boolean slideTo(float offset) {
        if (getChildCount() < 2 || slideOffset == offset) {
            return false;
        }
        slideOffset = offset;
        requestLayout();
        View panel = getChildAt(1);
        if (listener != null) {
            listener.onPanelSlide(panel, offset);
            if (offset == 0f) {
                listener.onPanelExpanded(panel);
            } else {
                listener.onPanelCollapsed(panel);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = i == 0 ? innerHeight - panelHeight : innerHeight;
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int range = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - panelHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = i == 0 ? top : top + (int) (slideOffset * range);
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }
}
