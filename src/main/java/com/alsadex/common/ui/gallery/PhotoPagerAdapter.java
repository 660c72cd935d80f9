/*
 * Supplies the pager with one PhotoFragment per string in the owning GEGalleryFragment's images
 * array. Both count and items read that array on every call. Because getItemPosition always
 * answers POSITION_UNCHANGED, notifyDataSetChanged keeps existing pages rather than recreating
 * them.
 */
package com.alsadex.common.ui.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    final GEGalleryFragment fragment;

    public PhotoPagerAdapter(GEGalleryFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(fragment.getActivity(), "photofragment" + position, fragment.images[position]);
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager instead of an exception.
        return fragment.images == null ? 0 : fragment.images.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }
}
