/*
 * Tests the media module in three ways: through the screens opened by dispatchModule, through
 * MediaProvider queries, and after a fresh download of an edited media.json. child and pager look
 * fragments up again on every call, so the waitFor conditions that use them see the fragment
 * managers' current state. The gallery is built by hand from the intent the picture grid started,
 * since Robolectric only records started activities and does not launch them. The subcategory test
 * edits the served JSON and clears the event's state so it is downloaded again. It then restores
 * the file and resets the caches in finally, so later tests see the original data.
 */
package com.alsadex.modules.media;

import static com.alsadex.StartScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsadex.StartScreen;
import com.alsadex.services.Backend;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.media.categories.CategoriesMediaListFragment;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;
import com.alsadex.repository.MediaProvider;
import com.alsadex.Application;
import com.alsadex.update.EventDataInitializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Media of event 518: one picture, one movie and one file, all in the category "2025 edition".
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Launched fresh in start; the subcategory test replaces it after clearing the event's state.
     */
    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    /** The first shown fragment of the given type among the children of parent, or null. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // A null parent gives null instead of throwing, so waitFor can call this before the parent
        // fragment exists.
        List<Fragment> children = parent == null ? null : parent.getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment f : children) {
                // Fragments without a view are skipped, so a match is one that is actually shown;
                // the first match in list order wins.
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    private ViewPager pager() {
        Fragment media = activity.getSupportFragmentManager().findFragmentByTag("media");
        // Null until the media fragment and its view exist, which lets waitFor poll it safely.
        return media == null || media.getView() == null ? null : (ViewPager) media.getView().findViewById(R.id.viewPager_media_module);
    }

    @Test
    public void tabsCategoryPicturesAndGallery() throws Exception {
        activity.dispatchModule("media", null, null);
        // All three must hold before reading titles or categories: the pager, its adapter and the
        // categories page.
        waitFor(() -> pager() != null && pager().getAdapter() != null
                && child(activity.getSupportFragmentManager().findFragmentByTag("media"), CategoriesMediaListFragment.class) != null);
        // Joins the three tab titles at positions 0 to 2 into one string to compare them at once.
        assertEquals("Pictures|Videos|Files", title(0) + "|" + title(1) + "|" + title(2));

        Fragment media = activity.getSupportFragmentManager().findFragmentByTag("media");
        AdapterView<?> categories = (AdapterView<?>) child(media, CategoriesMediaListFragment.class).getView().findViewById(R.id.listView_list);
        assertEquals("2025 edition", ((CategoryMedia) categories.getItemAtPosition(0)).getName());
        // Clicking row 0 opens that category's pictures inside the categories tab.
        categories.performItemClick(null, 0, 0);
        // The tab instance is kept so later checks can tell whether the page was rebuilt.
        final CategoriesMediaListFragment tab = child(media, CategoriesMediaListFragment.class);
        waitFor(() -> child(tab, PicturesListFragment.class) != null);

        AdapterView<?> grid = (AdapterView<?>) child(tab, PicturesListFragment.class).getView().findViewById(R.id.pictures_galery);
        // The category holds exactly one picture.
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        // Pops the intent the grid click started; no activity runs from it.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GEGalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // setup runs create, start and resume, and the idle runs the gallery's posted work before
        // its fragment is read.
        GEGalleryActivity galleryActivity = Robolectric.buildActivity(GEGalleryActivity.class, gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoFragment photo = child(galleryActivity.getSupportFragmentManager().findFragmentByTag("ge_gallery_fragment"), PhotoFragment.class);
        assertEquals("Opening day", ((TextView) photo.getView().findViewById(R.id.textview)).getText().toString());

        // Back closes the pictures and shows the categories again.
        assertTrue(((MediaModuleFragment) media).isCustomBackEnabled());
        // This is a wait rather than an assertion, since removing the pictures fragment goes
        // through a transaction.
        waitFor(() -> child(tab, PicturesListFragment.class) == null);

        // Swiped two tabs away and back, the page is built again: on its categories, as left.
        pager().setCurrentItem(2, false);
        pager().setCurrentItem(0, false);
        // The tag must name a different instance than the kept tab, showing the page was rebuilt,
        // and it must still be a categories list.
        waitFor(() -> media.getChildFragmentManager().findFragmentByTag("MediaPagerAdapter#0") != tab
                && media.getChildFragmentManager().findFragmentByTag("MediaPagerAdapter#0") instanceof CategoriesMediaListFragment);
    }

    private String title(int position) {
        // String.valueOf turns the adapter's CharSequence, or a null title, into text for the
        // comparison.
        return String.valueOf(pager().getAdapter().getPageTitle(position));
    }

    @Test
    public void mediaByCategoryAndType() throws Exception {
        MediaProvider provider = MediaProvider.getInstance();
        // The provider's media types come in this order.
        assertEquals(Arrays.asList("picture", "movie", "other"), provider.getMediaTypes());

        List<CategoryMedia> categories = provider.getCategories("movie");
        assertEquals(1, categories.size());
        // The one category holding movies counts one item of that type.
        assertEquals(1, categories.get(0).getCount().intValue());

        long category = categories.get(0).getId();
        // The category's only item of type "other" is the guide.
        List<Media> files = provider.getMedia(category, "other");
        assertEquals(1, files.size());
        assertEquals("Visitor guide", files.get(0).getName());
        // With 0 as the category, the provider still returns the teaser first.
        assertEquals("Teaser", provider.getMedia(0, "movie").get(0).getName());
        // The next id has no pictures, so the lookup is not ignoring its category.
        assertEquals(0, provider.getMedia(category + 1, "picture").size());

        // A file opens in the viewer app for its URL.
        FilesListFragment list = FilesListFragment.newInstance(new MediaListState(0, category));
        // The fragment is added without a container, and executePendingTransactions runs the add
        // at once so its view exists for the click.
        activity.getSupportFragmentManager().beginTransaction().add(list, null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ((AdapterView<?>) list.getView().findViewById(R.id.pictures_galery)).performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
        // The data URL ends with the event's file path.
        assertTrue(view.getDataString().endsWith("/files/518/guide.pdf"));
    }

    @Test
    public void subcategoryListedAfterTheDownload() throws Exception {
        // "Day 1", a subcategory of "2025 edition", holds the opening-day picture.
        File media = Backend.data("events/518/v3/media.json");
        // editJson returns the file's original bytes, kept so finally can restore them. The edit
        // adds subcategory 2, "Day 1", under the first category and tags the first media with it.
        byte[] old = Backend.editJson(media, data -> {
            ((ObjectNode) data.get("categories").get("list").get(0)).putArray("subcats").addObject().put("id", 2).put("name", "Day 1").put("prio", 2);
            ((ArrayNode) data.get("medias").get("list").get(0).get("categories")).add(2);
        });
        // The try makes sure the original JSON is written back even when an assertion fails.
        try {
            // The event is downloaded again from the start, as after clearing the cache.
            EventDataInitializer.getInstance().clearEventState(518);
            // A new launch after the event state is cleared, so the module reads the data
            // downloaded again.
            activity = (GEMainActivity) StartScreen.launch();
            activity.dispatchModule("media", null, null);
            waitFor(() -> child(activity.getSupportFragmentManager().findFragmentByTag("media"), CategoriesMediaListFragment.class) != null);

            AdapterView<?> categories = (AdapterView<?>) child(activity.getSupportFragmentManager().findFragmentByTag("media"),
                    CategoriesMediaListFragment.class).getView().findViewById(R.id.listView_list);
            // Two rows: the parent category first, then its subcategory.
            assertEquals(2, categories.getCount());
            assertEquals("2025 edition", ((CategoryMedia) categories.getItemAtPosition(0)).getName());
            assertEquals("Day 1", ((CategoryMedia) categories.getItemAtPosition(1)).getName());
        } finally {
            // Restores the served file before the caches are reset.
            Files.write(media.toPath(), old);
            // Singletons built while the tables were empty (the visit settings, say) are dropped.
            Application.resetCaches();
        }
    }
}
