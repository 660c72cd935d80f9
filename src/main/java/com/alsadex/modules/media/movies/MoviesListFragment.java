/*
 * Shows the media of one category as a grid of movie cards and opens the tapped one in an
 * installed app that can view its path. The MediaListState passes from newInstance into the
 * arguments and back out in onCreateView. bindAdvertViews finds the grid and title. hideAdverts
 * queries the provider for the category's "movie" media, wraps the lazy list in a new
 * MoviesAdapter and titles the screen with the category name. The adapter owns the open list,
 * which is closed through setItems(null) before replacement and again in onDestroy. Screen opens
 * and taps are reported to the page tracker and a stats store.
 */
package com.alsadex.modules.media.movies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.media.MediaListState;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

public class MoviesListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {
    private MoviesAdapter m_adapter;
    private GridView m_gridView;
    private MediaListState mediaListType;
    private TitleBlock titleBlock;
    private CategoryMedia category;

    @Override
    public DefaultTheme createThemeHelper() {
       return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getRepository();
    }

    public static MoviesListFragment newInstance(MediaListState type) {
        MoviesListFragment in = new MoviesListFragment();
        Bundle args = new Bundle();

        // Must match the key read in onCreateView; the files screen uses a different key.
        args.putSerializable("key_type", type);
        in.setArguments(args);

        return in;
    }

    @Override
    protected boolean isRootFragment() {
       return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments, which survive fragment recreation, each time a view is created.
        mediaListType = (MediaListState) getArguments().getSerializable("key_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);
        m_gridView = (GridView) view.findViewById(R.id.pictures_galery);
        titleBlock = (TitleBlock) view.findViewById(R.id.titleBlock);
        titleBlock.setDesign(MediaTheme.getMediaInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card foreground drawable replaces the grid's default selector for pressed and
        // focused cells.
        m_gridView.setSelector(getResources().getDrawable(R.drawable.global_card_foreground));
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_movies;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        m_gridView.setOnItemClickListener(this);
        if (m_adapter != null) {
            // Closes the LazyList held by the adapter of a previous view.
            m_adapter.setItems(null);
        }
        // Runs a fresh query each time; the lazy list stays open until the adapter closes it.
        LazyList<Media> medias = ((MediaProvider) getDataModel()).getMedia(mediaListType.getId(), "movie");
        m_adapter = new MoviesAdapter(getActivity(), medias, getThemeHelper());
        category = ((MediaProvider) getDataModel()).getCategory(mediaListType.getId());

        m_gridView.setAdapter(m_adapter);
        
        // Without a category, the title stays as the layout defines it.
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_adapter != null) {
            // Releases the last lazy list, after which the adapter reports zero cells.
            m_adapter.setItems(null);
        }
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    public MediaTheme fadeInContent() {
        return MediaTheme.getMediaInstance();
    }

    public MediaProvider getRepository() {
        return MediaProvider.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Media media = m_adapter.getMedia(position);
        // Tracked before launching, so the tap counts even if no app opens the item.
        XitiTracker.getInstance(getActivity()).trackPage("8", "Videos", "Zoom", media.getName());
        Intent i = new Intent(Intent.ACTION_VIEW);

        // The path becomes the data URI unchanged; if no app matches, the exception is caught and
        // the tap has no further effect.
        i.setData(Uri.parse(media.getPath()));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this media.
        }
    }
    
    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // Counted under this screen's own stat code, separate from the files screen's.
        StatsRepository.getInstance().saveStat("TMEDV");
        XitiTracker.getInstance(getActivity()).trackPage("8", "Videos", "Accueil");
    }
}
