/*
 * Shows the media of one category as a tappable list and opens the tapped item in whatever
 * installed app handles its path. newInstance stores the MediaListState in the arguments, and
 * onCreateView reads it back. bindAdvertViews looks up the list, empty view and title. hideAdverts
 * queries the provider for the category's "other" media, builds a fresh FilesAdapter over that
 * lazy list and sets the category name as the title. The adapter owns the open list, which is
 * closed through setItems(null) before a new one replaces it and again in onDestroy. Screen opens
 * and item taps are reported to the page tracker and a stats store.
 */
package com.alsadex.modules.media.files;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class FilesListFragment extends GEBasicFragment implements
        AdapterView.OnItemClickListener {

    private FilesAdapter m_adapter;
    private ListView m_listView;
    private View m_emptyView;
    private MediaListState mediaListType;
    private CategoryMedia category;
    private TitleBlock titleBlock;

    @Override
    public DefaultTheme createThemeHelper() {
       return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getRepository();
    }

    public static FilesListFragment newInstance(MediaListState type) {
        FilesListFragment in = new FilesListFragment();
        Bundle args = new Bundle();

        // This key must match the one read back in onCreateView.
        args.putSerializable("key_media_list_type", type);
        in.setArguments(args);
        return in;
    }

    @Override
    protected boolean shouldRetainInstance() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }
    @Override
    protected boolean isRootFragment() {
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

    public MediaTheme fadeInContent() {
        return MediaTheme.getMediaInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Arguments outlive recreation of the fragment, so the list type is restored from them
        // every time a view is made.
        mediaListType = (MediaListState) getArguments().getSerializable(
                "key_media_list_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindAdvertViews(View view) {
        super.bindAdvertViews(view);
        m_listView = (ListView) view.findViewById(R.id.pictures_galery);
        m_emptyView = view.findViewById(android.R.id.empty);
        titleBlock = (TitleBlock) view.findViewById(R.id.titleBlock);
        titleBlock.setDesign(MediaTheme.getMediaInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_files;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();
        m_listView.setOnItemClickListener(this);
        if (m_adapter != null) {
            // Closes the LazyList held by the adapter of a previous view.
            m_adapter.setItems(null);
        }
        // Each run queries again, so the list reflects the provider's current data; the returned
        // lazy list stays open until the adapter closes it.
        LazyList<Media> medias = ((MediaProvider) getDataModel()).getMedia(mediaListType.getId(), "other");
        m_adapter = new FilesAdapter(getActivity(), medias, getThemeHelper());
        category = ((MediaProvider) getDataModel()).getCategory(mediaListType.getId());

        m_listView.setAdapter(m_adapter);
        // When the query returns nothing, the list view shows m_emptyView instead of rows.
        m_listView.setEmptyView(m_emptyView);
        
        // A missing category leaves the title as the layout defines it.
        if (category != null) {
            titleBlock.setTextView1(category.getName());
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_adapter != null) {
            // Closes the last lazy list and leaves the adapter reporting zero rows.
            m_adapter.setItems(null);
        }
    }

    public MediaProvider getRepository() {
        return MediaProvider.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Media media = m_adapter.getMedia(position);
        // Tracked before the app is launched, so the tap is counted even when nothing can open the
        // item.
        XitiTracker.getInstance(getActivity()).trackPage("8", "Autres", "Zoom", media.getName());
        Intent i = new Intent(Intent.ACTION_VIEW);

        // The stored path is parsed as the data URI unchanged, so it must be in a form an
        // installed viewer accepts; with no such viewer the caught exception leaves the tap with
        // no further effect.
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
        StatsRepository.getInstance().saveStat("TMEDF");
        XitiTracker.getInstance(getActivity()).trackPage("8", "Autres", "Accueil");
    }
}
