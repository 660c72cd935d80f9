/*
 * Shows the pictures of one media category as a clickable grid. newInstance stores the list type
 * in the arguments, and onCreateView reads it back. bindAdvertViews finds the grid, the empty view
 * and the title block, and hideAdverts queries the "picture" media for that category id and binds
 * a new PicturesAdapter. A tap opens the gallery activity with every item's path and name and the
 * tapped position. Each time the adapter is replaced, and again in onDestroy, its lazy list is
 * handed to setMedia(null) so it gets closed.
 */
package com.alsadex.modules.media.pictures;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.MediaTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.media.MediaListState;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.MediaProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class PicturesListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {
    private MediaListState mediaListType;
    private View emptyView;
    private GridView gridView;
    private PicturesAdapter adapter;

    private CategoryMedia category;

    private TitleBlock titleBlock;

    @Override
    public DefaultTheme createThemeHelper() {
        return fadeInContent();
    }

    @Override
    public ModuleProvider createDataModel() {
        return getDataStoreInstance();
    }

    /**
     * The type is passed as a Serializable argument rather than through a setter, so the fragment
     * can be recreated from its arguments alone.
     */
    public static PicturesListFragment newInstance(MediaListState mediaListType) {
        PicturesListFragment pictures = new PicturesListFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_media_list_type", mediaListType);
        pictures.setArguments(args);
        return pictures;
    }

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read before calling super. hideAdverts needs mediaListType.getId() and would throw if
        // this field were still null.
        mediaListType = (MediaListState) args.getSerializable("key_media_list_type");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindAdvertViews(View rootView) {
        super.bindAdvertViews(rootView);

        gridView = (GridView) rootView.findViewById(R.id.pictures_galery);
        emptyView = rootView.findViewById(android.R.id.empty);
        titleBlock = ((TitleBlock) rootView.findViewById(R.id.titleBlock));
        titleBlock.setDesign(MediaTheme.getMediaInstance());
        // The column count comes from an integer resource, so it can differ by configuration.
        // onConfigurationChanged applies it again.
        gridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_pictures;
    }

    @Override
    protected void hideAdverts() {
        super.hideAdverts();

        gridView.setOnItemClickListener(this);
        if (adapter != null) {
            // Closes the LazyList held by the adapter of a previous view.
            adapter.setMedia(null);
        }
        // The category id and the "picture" type select which media rows are loaded into the
        // lazily loaded list.
        LazyList<Media> media = ((MediaProvider) getDataModel()).getMedia(mediaListType.getId(),
                "picture");

        // Each call builds a new adapter. The previous one was emptied above, so its list is
        // already closed.
        adapter = new PicturesAdapter(getActivity(), media, getThemeHelper());

        category = ((MediaProvider) getDataModel()).getCategory(mediaListType.getId());
        gridView.setAdapter(adapter);
        // Once the adapter reports zero items, the grid shows emptyView instead.
        gridView.setEmptyView(emptyView);
        if (category != null) {
            // The title is set only when the provider finds a category for the id. Otherwise the
            // title block keeps its current text.
            titleBlock.setTextView1(category.getName());
        }
    }

    @Override
    protected boolean usesImageBackground() {
        return false;
    }

    public MediaTheme fadeInContent() {
        return MediaTheme.getMediaInstance();
    }

    /**
     * Store Instance
     * 
     * @return The current MediaStore
     */
    public MediaProvider getDataStoreInstance() {
        return MediaProvider.getInstance();
    }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position from the grid maps straight to the adapter's list, because the adapter uses
        // positions as indexes and ids.
        Media clickedMedia = adapter.getMedia(position);

        XitiTracker.getInstance(getActivity()).trackPage("8", "Autres", "Zoom",
                clickedMedia.getName());

        Intent intent = new Intent(getActivity(), GEGalleryActivity.class);
        intent.putExtra("key_title", ((MediaTheme) getThemeHelper()).getTitle());
        // The gallery receives every item, not just the tapped one, and key_start_position tells
        // it which image to open first.
        intent.putExtra("key_images", buildImageUrls(adapter.getMedia()));
        intent.putExtra("key_start_position", position);
        startActivity(intent);
    }

    private String[] buildImageUrls(List<Media> medias) {
        String[] result = null;

        // A null list gives a null array, so the gallery then gets a null key_images extra.
        if (medias != null) {
            result = new String[medias.size()];
            int i = 0;
            for (Media media : medias) {
                // Each entry is the path and the name joined by the U+001D control character. A
                // null name becomes an empty string, so every entry contains exactly one
                // separator.
                result[i++] = media.getPath() + '\u001d'
                        + (media.getName() == null ? "" : media.getName());
            }
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Applied before super, so the grid already has the column count for the new
        // configuration.
        gridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Closes the lazy list when the fragment is destroyed, since setMedia closes the list
            // it replaces.
            adapter.setMedia(null);
        }
    };
    
    @Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		
		// Records a usage stat and a page-view hit each time the fragment is attached.
		StatsRepository.getInstance().saveStat("TMEDP");
		XitiTracker.getInstance(getActivity()).trackPage("8", "Photos", "Accueil");
	}
}
