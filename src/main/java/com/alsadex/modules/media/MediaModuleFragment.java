package com.alsadex.modules.media;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import android.animation.ObjectAnimator;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

/**
 * One tab per media type name. The pager's adapter is built once and then reused, so per-tab
 * navigation state outlives view rebuilds.
 */
public class MediaModuleFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private MediaPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    @Override
    public DefaultTheme createThemeHelper() {
        return fadeInContent();
    }

    @Override
    protected boolean shouldRetainInstance() {
        return true;
    }

    @Override
    protected void bindAdvertViews(View rootView) {
        super.bindAdvertViews(rootView);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_media_module);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.PagerSlidingTabStrip);
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        // viewPager and tabStrip are the views found in bindAdvertViews and are null until that
        // has run.
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

        tabStrip.setIndicatorColor(getThemeHelper().getCachedActionBarColor());

        // Start transparent; faded in once the data is loaded
        tabStrip.setAlpha(0);
        viewPager.setAlpha(0);
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataManager();
    }

    @Override
    protected boolean shouldRefresh() {
        return true;
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_fragment;
    }

    @Override
    protected Object clearModel() {
        super.clearModel();
        // onPendingReady casts its result to List<String>, the media type names that become the
        // tabs.
        return MediaProvider.getInstance().getMediaTypes();
    }

    @Override
    protected void onPendingReady(Object pendingResult) {
        super.onPendingReady(pendingResult);

        // Only the first result builds the adapter. Later results are ignored, so the tab set
        // stays fixed.
        if (adapter == null)
            adapter = new MediaPagerAdapter(getChildFragmentManager(), (List<String>) pendingResult);

        // The same adapter is reattached every time, so a rebuilt pager gets back the existing
        // pages.
        viewPager.setAdapter(adapter);
        // With no types, the tabs are never wired and both views stay as hideAdverts left them.
        if (adapter != null && adapter.getCount() != 0) {
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);

            ObjectAnimator.ofFloat(tabStrip, "alpha", 1).setDuration(110).start();
            ObjectAnimator.ofFloat(viewPager, "alpha", 1).setDuration(110).start();
        }
    }

    public MediaTheme fadeInContent() {
        return MediaTheme.getMediaInstance();
    }

    public MediaProvider getDataManager() {
        return MediaProvider.getInstance();
    }

    @Override
    public boolean isCustomBackEnabled() {
        // When tabs exist, the result is popChildBackStack's, even if it is false, and the base
        // class is not asked.
        if(adapter != null && viewPager != null && adapter.getCount() != 0)
            return adapter.popChildBackStack();
        else
            return super.isCustomBackEnabled();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's current page in step, so back handling targets the visible tab.
        if(adapter != null)
            adapter.setCurrentPosition(position);
    }
}
