package com.alsadex.modules.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.Application;
import com.alsadex.common.menu.FragmentStateAdapter;
import com.alsadex.repository.MediaProvider;
import com.alsadex.meditalger.R;
import com.alsadex.modules.media.categories.CategoriesMediaListFragment;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of media type tabs. It keeps one MediaListState per position so that a rebuilt page
 * resumes where it was.
 */
public class MediaPagerAdapter extends FragmentStateAdapter {
    private List<String> tabTypes;
    private int currentPosition;
    private List<MediaListState> listStates;

    public MediaPagerAdapter(FragmentManager fm, List<String> types) {
        super(fm);
        this.tabTypes = types;
        this.currentPosition = 0;
        listStates = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already registered under this position's tag is returned as it is, and no
        // state is built.
        Fragment fragment = getFragmentManager().findFragmentByTag(getItemTag(position));

        if (fragment == null) {

            MediaListState state = null;

            if (listStates.size() > position)
                state = listStates.get(position);

            if (state == null) {
                // hasMedia true gives type 1, which opens CategoriesMediaListFragment. False gives
                // 0, a direct list for known types.
                if (MediaProvider.getInstance().hasMedia(tabTypes.get(position))) {
                    state = new MediaListState(1, 0);
                } else {
                    state = new MediaListState(0, 0);
                }

                // Padding with null keeps listStates aligned with positions in whatever order
                // they are first reached.
                while (listStates.size() <= position)
                    listStates.add(null);
                listStates.set(position, state);
            }

            if (state.getType() == 1)
                fragment = CategoriesMediaListFragment.newInstance(this, state, tabTypes.get(position));
            else if (state.getType() == 0) {
                String type = tabTypes.get(position);
                // Type names other than picture, movie and other fall back to the categories
                // fragment, even with type 0.
                if (type.equals("picture"))
                    fragment = PicturesListFragment.newInstance(state);
                else if (type.equals("movie"))
                    fragment = MoviesListFragment.newInstance(state);
                else if (type.equals("other"))
                    fragment = FilesListFragment.newInstance(state);
                else
                    fragment = CategoriesMediaListFragment.newInstance(this, state, tabTypes.get(position));
            }
        }

        return fragment;
    }

    public boolean popChildBackStack() {
        // Only the current page is checked. currentPosition starts at 0 and is set by
        // onPageSelected.
        Fragment fragment = getFragmentManager().findFragmentByTag(getItemTag(currentPosition));

        // A fragment without a view is not on screen, so there is nothing to pop.
        if (fragment != null && fragment.getView() != null) {
            FragmentManager fm = fragment.getChildFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount() {
        return tabTypes == null ? 0 : tabTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Known keys map to localized titles. Any other key is shown as the raw type name.
        return tabTypes.get(position).equals("picture") ? Application.getInstance().getString(R.string.med_pics) :
                tabTypes.get(position).equals("movie") ? Application.getInstance().getString(R.string.med_vids) :
                        tabTypes.get(position).equals("other") ? Application.getInstance().getString(R.string.med_files) : tabTypes.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are never moved or dropped on notifyDataSetChanged, which matches the fixed tab
        // set.
        return POSITION_UNCHANGED;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
