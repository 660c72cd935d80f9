/*
 * Full-screen image pager with no data model; loading and refreshing on create are both turned
 * off. When the advert area is hidden, the image list and the start page are read from the
 * activity intent and a PhotoPagerAdapter built on this fragment is set on the pager. The title
 * comes from the same intent.
 */
package com.alsadex.common.ui.gallery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ModuleProvider;

/**
 * Pages through the images of the activity intent ("key_images"), starting at
 * "key_start_position", under the title "key_title".
 */
public class GEGalleryFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> {

    /**
     * One entry per page: the image path, optionally followed by a group separator and a caption.
     */
    String[] images;
    /**
     * Found in bindAdvertViews, so it is set only once the views are bound; hideAdverts relies on
     * it.
     */
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.gallery_fragment;
    }

    @Override
    public DefaultTheme createThemeHelper() {
        return MediaTheme.getMediaInstance();
    }

    @Override
    public ModuleProvider createDataModel() {
        return null;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    @Override
    protected void bindAdvertViews(View root) {
        super.bindAdvertViews(root);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        Intent intent = getActivity().getIntent();
        // Filled before the adapter is made; when the intent has no such extra, images stays null.
        images = intent.getStringArrayExtra("key_images");
        viewPager.setAdapter(new PhotoPagerAdapter(this, getChildFragmentManager()));
        // Without a start position the pager opens on the first page, 0.
        viewPager.setCurrentItem(intent.getIntExtra("key_start_position", 0));
    }

    @Override
    protected String getTitle() {
        String title = getActivity().getIntent().getStringExtra("key_title");
        // A missing title is shown as an empty string rather than null.
        return title == null ? "" : title;
    }
}
