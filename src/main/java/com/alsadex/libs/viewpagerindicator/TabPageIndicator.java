/*
 * Shows a scrollable row of text tabs, one per adapter page, and keeps it in step with the pager.
 * setViewPager makes this view the pager's page-change listener and builds the tabs, so it must
 * run before notifyDataSetChanged or setCurrentItem, which both use mViewPager. Page selections
 * from the pager and from setCurrentItem go through selectTab, which marks the chosen tab,
 * schedules a scroll that centers it and redraws so dispatchDraw paints the footer bar under it.
 * The other page callbacks are passed on unchanged to the listener set with
 * setOnPageChangeListener.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page of a ViewPager titled by the adapter's getPageTitle. The
 * selected tab is underlined in the footer color and scrolled into the middle; a tap on a tab
 * selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Only child of this scroll view; its child at index i is the tab for page i.
     */
    private final LinearLayout mTabLayout;
    private final Paint mFooterPaint = new Paint();
    /**
     * Bar thickness of 3 dp in pixels, e.g. 6 px at density 2.
     */
    private final int mFooterHeight;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the underlined tab; it may name no child (no tabs), so dispatchDraw checks for
     * null.
     */
    private int mSelectedIndex;
    private int mTextColor = Color.BLACK;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFooterHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        mFooterPaint.setColor(Color.BLACK);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The pager reports to this view, which forwards each callback to mListener, so callers
        // register through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A missing adapter counts as zero pages, leaving an empty row.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            // Final copy of the loop index so each click listener keeps its own page.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(mTextColor);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the pager's item to the last tab, e.g. item 5 with 3 tabs selects 2; with no tabs
        // it selects 0, which has no child, so nothing scrolls or draws.
        selectTab(Math.min(mViewPager.getCurrentItem(), Math.max(0, count - 1)));
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setFooterColor(int color) {
        mFooterPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        // Recolors the existing tabs; mTextColor keeps the color for tabs built later by
        // notifyDataSetChanged.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(color);
        }
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == index);
        }
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so the offsets are read on a later pass of the message queue, after pending
            // layout of rebuilt tabs.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: left 400, width 100, view 300 gives 400 - 100 = 300,
                    // showing the tab at 100..200; scrolls past either end are clamped by
                    // HorizontalScrollView.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedIndex);
        if (tab != null) {
            // Drawn after the children so the bar lies over them, spanning the selected tab along
            // the bottom mFooterHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - mFooterHeight, tab.getRight(), getHeight(), mFooterPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The row is updated before the forwarded listener runs.
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
