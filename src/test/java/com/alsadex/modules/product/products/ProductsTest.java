/*
 * Drives the products module. The first test enters a category, filters by search, and opens a
 * product's details to work its rating, favourite, note and exhibitor link. The second pushes a
 * category list directly and checks its sticky headers before and after sorting by an extra field.
 * list() waits until a list reaches an expected count, dialog() until a dialog fragment has its
 * dialog, and visit() reads the product's visit row by entity id from the DAO.
 */
package com.alsadex.modules.product.products;

import static com.alsadex.StartScreen.waitFor;
import static com.alsadex.modules.exhibitor.exhibitors.ExhibitorsTest.clickRow;
import static com.alsadex.modules.exhibitor.exhibitors.ExhibitorsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.StartScreen;
import com.alsadex.dao.MvProductDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.MvProduct;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.Backend;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Products of event 518: from the module dispatch through a category, search and sort, to a
 * product's details with its favourite, notes and exhibitor link.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private GEMainActivity activity;

    @Before
    public void start() throws Exception {
        Backend.server();
        activity = (GEMainActivity) StartScreen.launch();
    }

    private Fragment fragment(String tag) {
        // Unlike list(), this returns the fragment even when it has no view, so callers check
        // getView() themselves.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Waiting for the exact count also waits for a search to apply, because a stale count keeps
     * the wait going.
     */
    private ListView list(final String tag, final int count) throws Exception {
        waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null
                && ((ListView) fragment(tag).getView().findViewById(R.id.listView_list)).getCount() == count);
        return (ListView) fragment(tag).getView().findViewById(R.id.listView_list);
    }

    private String header(ListView list, int position) {
        // The header view comes from the wrapped adapter of the sticky list, and a null convert
        // view makes it build a fresh one.
        return ((TextView) ((StickyListHeadersListView) list).getWrappedAdapter().getHeaderView(position, null, list)).getText().toString();
    }

    private AlertDialog dialog(final String tag) throws Exception {
        waitFor(() -> fragment(tag) != null && ((DialogFragment) fragment(tag)).getDialog() != null);
        return (AlertDialog) ((DialogFragment) fragment(tag)).getDialog();
    }

    private MvProduct visit(long id) {
        // Looks up by entity id rather than row id, and unique() expects one visit row per
        // product.
        return Application.getInstance().getCurrentSession().getMvProductDao().queryBuilder()
                .where(MvProductDao.Properties.EntId.eq(id)).unique();
    }

    @Test
    public void categorySearchSortDetailsAndNotes() throws Exception {
        activity.dispatchModule("product", null, null);
        // The module lists two categories, and position 0 opens one that holds a single product.
        list("product", 2).performItemClick(null, 0, 0);
        list("pdt_cate", 1);
        ProductsListFragment products = (ProductsListFragment) fragment("pdt_cate");
        // A search with no match empties the list, and the later search still finds one product,
        // so each search filters the whole category rather than the previous result.
        products.search("kit");
        list("pdt_cate", 0);
        products.search("sono");
        ListView list = list("pdt_cate", 1);
        // The single result sits under the * header, as the same category does in the second test.
        assertEquals("*", header(list, 0));

        list.performItemClick(null, 0, 0);
        waitFor(() -> fragment("pdt_det") != null && fragment("pdt_det").getView() != null
                && "SonoPro 3".equals(((TextView) fragment("pdt_det").getView().findViewById(R.id.textview_details_title)).getText().toString()));
        Fragment details = fragment("pdt_det");
        assertEquals("12 000 EUR", ((TextView) details.getView().findViewById(R.id.textview_details_subtitle)).getText().toString());

        clickRow(details, activity.getString(R.string.visit_note5));
        // The rating row opens a dialog fragment tagged ratingDialog, and its positive button
        // saves the rating.
        AlertDialog rate = dialog("ratingDialog");
        ((RatingBar) rate.findViewById(R.id.visit_rating)).setRating(3);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A note makes the product a favourite; removing the favourite keeps the note.
        assertTrue(visit(1).getFavorite());
        // Toggling the favourite off stores FALSE rather than null, and the rating of 3 stays.
        details.getView().findViewById(R.id.flipimageview_details_favorite).performClick();
        assertEquals(Boolean.FALSE, visit(1).getFavorite());
        assertEquals(Integer.valueOf(3), visit(1).getNote5());

        clickRow(details, activity.getString(R.string.visit_notem));
        AlertDialog note = dialog("writingDialog");
        ((EditText) note.findViewById(R.id.visit_writing)).setText("Demo on Tuesday");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Demo on Tuesday", visit(1).getNoteM());
        // Writing a note turns the favourite back on.
        assertTrue(visit(1).getFavorite());

        // The link comes from the exhibitor's and the product's side of the download: the exhibitor is listed once.
        assertEquals(1, rows(details, "Acme Imaging"));
        clickRow(details, "Acme Imaging");
        Intent exhibitor = shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_exhibitor", exhibitor.getAction());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(1L, exhibitor.getLongExtra("key_exhibitor_id", -1));
    }

    @Test
    public void headersByInitialThenByExtra() throws Exception {
        // Category 0 is pushed straight onto the activity, without going through the module's
        // category list.
        activity.pushFragment(ProductsListFragment.newInstance(0), "pdt_cate");
        ListView list = list("pdt_cate", 2);
        assertEquals("*", header(list, 0));
        assertEquals("R", header(list, 1));

        // Sets extra 1 on the product with row id 2 through the DAO before sorting, so that
        // sortByExtra reads the new value.
        Product kit = Application.getInstance().getCurrentSession().getProductDao().load(2L);
        kit.setExtra1("Germany");
        Application.getInstance().getCurrentSession().getProductDao().update(kit);
        ProductsListFragment products = (ProductsListFragment) fragment("pdt_cate");
        // After sorting by extra 1, list() waits for the single product that has a value there.
        products.sortByExtra(1);
        // Only products with a value in the chosen extra are listed, under that value.
        assertEquals("Germany", header(list("pdt_cate", 1), 0));
    }
}
