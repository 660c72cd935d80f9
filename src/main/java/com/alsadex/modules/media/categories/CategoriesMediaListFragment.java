package com.alsadex.modules.media.categories;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.media.MediaListState;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

/**
 * Category list for one media type. A click stacks a detail list in a child fragment and hides
 * this list until the child back stack is empty again.
 */
public class CategoriesMediaListFragment extends GEBasicFragment
        implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    private MediaListState listState;
    private String mediaType;
    private View emptyView;
    ListView listView;
    private CategoriesAdapter adapter;

    @Override
    public DefaultTheme createThemeHelper() {
        return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataManager();
    }

    public static CategoriesMediaListFragment newInstance(MediaPagerAdapter adapter, MediaListState state, String type) {
        CategoriesMediaListFragment fragment = new CategoriesMediaListFragment();

        Bundle arguments = new Bundle();
        // Read back under the same keys in onCreateView.
        arguments.putSerializable("key_media_list_type", state);
        arguments.putString("key_media_type", type);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mediaType must be set before hideAdverts runs, because it selects which categories are
        // loaded.
        listState = (MediaListState) getArguments().getSerializable("key_media_list_type");
        mediaType = getArguments().getString("key_media_type");

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // A detail fragment is already shown: keep the category list hidden
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            listView.setAlpha(0);
            listView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    protected void bindAdvertViews(View rootView) {
        super.bindAdvertViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.listView_list);
        emptyView = rootView.findViewById(android.R.id.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_layout;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        listView.setOnItemClickListener(this);

        if (adapter != null) {
            // Closes the lazy list held by the adapter of a previous view.
            adapter.replaceItems(null);
        }
        // This lazy list is closed by the next view's load, or in onDestroy through
        // replaceItems(null).
        LazyList<CategoryMedia> medias = ((MediaProvider) getDataModel()).getCategories(mediaType);
        // The divider is tinted by multiplying it with the theme text colour.
        listView.getDivider().setColorFilter(((MediaTheme) getThemeHelper()).getTextColor(), PorterDuff.Mode.MULTIPLY);

        adapter = new CategoriesAdapter(getActivity(), medias, getThemeHelper());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // replaceItems(null) closes the lazy list and leaves the adapter with a count of 0.
        if (adapter != null)
            adapter.replaceItems(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause. Back stack changes while
        // paused are not seen here, and onCreateView's check covers a rebuilt view.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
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
    protected Object clearModel() {
        return null;
    }

    public MediaTheme fadeInContent() {
        return MediaTheme.getMediaInstance();
    }

    public MediaProvider getDataManager() {
        return MediaProvider.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CategoryMedia category = adapter.getMedia(position);
        XitiTracker xitiTracker = XitiTracker.getInstance(getActivity());

        // Any media type other than picture or movie is tracked as "Autres".
        if (mediaType.equals("picture")) {
            xitiTracker.trackPage("8", "Photos", category.getName(), "Accueil");
        } else if (mediaType.equals("movie")) {
            xitiTracker.trackPage("8", "Videos", category.getName(), "Accueil");
        } else {
            xitiTracker.trackPage("8", "Autres", category.getName(), "Accueil");
        }

        // The top of listState now holds the chosen category id and type 0, and this same object
        // is handed to the detail fragment.
        listState.pushId(category.getId());
        listState.pushType(0);

        GEBasicFragment fragment = null;

        // For a type outside these three, fragment stays null and no transaction is made.
        if (mediaType.equals("picture"))
            fragment = PicturesListFragment.newInstance(listState);
        else if (mediaType.equals("movie"))
            fragment = MoviesListFragment.newInstance(listState);
        else if (mediaType.equals("other"))
            fragment = FilesListFragment.newInstance(listState);

        ObjectAnimator r1 = ObjectAnimator.ofFloat(listView, "alpha", 0).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        r1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is made GONE inside this listener, not right away.
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        r1.start();

        if (fragment != null) {
            // The detail is added on top of the list, not swapped in, with a back stack entry.
            // Popping it, from back or popChildBackStack, fires onBackStackChanged. Every detail
            // uses the tag "details".
            getChildFragmentManager().beginTransaction().addToBackStack(null)
                    .add(R.id.container, fragment, "details")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .commit();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The list comes back only when the last detail is popped, and the state steps back to
        // it, so a rebuilt page opens the categories. Intermediate pops leave it hidden.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            listState.popId();
            listState.popType();

            ObjectAnimator r1 = ObjectAnimator.ofFloat(listView, "alpha", 1).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            r1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is restored inside the listener so the list shows again.
                    listView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            r1.start();
        }
    }
}
