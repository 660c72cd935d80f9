/*
 * Lists the products of the category id from its arguments in a sticky-header list, in one of two
 * modes. In alphabetical mode, filterMode 0, products come from listProducts into a
 * ProductsAdapter; in extra mode, filterMode 1, they come from listProductsByExtra ordered by
 * sortOrder into a ProductsSortedAdapter. sortByAlpha and sortByExtra switch the mode and call
 * startLoadTask, after which clearModel builds a new adapter and onPendingReady attaches it.
 * Searches run their query on a worker thread and apply only the latest result on the UI thread,
 * and a click opens the product's detail screen.
 */
package com.alsadex.modules.product.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.meditalger.R;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.GESortableListFragment;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.modules.product.products.adapter.ProductsAdapter;
import com.alsadex.modules.product.products.adapter.ProductsSortedAdapter;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

/**
 * Liste des produits d'une categories
 */

public class ProductsListFragment extends GESortableListFragment implements AdapterView.OnItemClickListener {

	private StickyListHeadersListView listView;
	private View emptyView;
	SectionedVisitAdapter adapter;
	/**
	 * Counts searches; a result is applied only if no newer search has started since.
	 */
	private int searchGeneration;
	/**
	 * 0 for alphabetical order, 1 for extra-field order; read by clearModel and queryProducts.
	 */
	private int filterMode = 0;
	/**
	 * Index passed to listProductsByExtra and ProductsSortedAdapter; used only while filterMode is
	 * 1.
	 */
	private int sortOrder;

	@Override
	public DefaultTheme createThemeHelper() {
		return getDataProvider();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getProductStore();
	}

	public static ProductsListFragment newInstance(long categoryId) {
		ProductsListFragment result = new ProductsListFragment();
		Bundle arg = new Bundle();
		arg.putLong("key_category", categoryId);

		result.setArguments(arg);

		return result;
	}

	@Override
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);
		listView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
		emptyView = view.findViewById(android.R.id.empty);
	}

	@Override
	protected void hideAdverts() {
		listView.setOnItemClickListener(this);
		super.hideAdverts();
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
		return R.layout.list_sticky_layout;
	}

	@Override
	protected void onDataChanged() {
		super.onDataChanged();
	}

	@Override
	protected Object clearModel() {
		super.clearModel();

		// A null query loads the whole category.
		LazyList<Product> products = queryProducts(null);

		if (filterMode == 0) {
			adapter = new ProductsAdapter(this, products, getThemeHelper(), listView);
		} else {
			adapter = new ProductsSortedAdapter(this, products, getThemeHelper(), listView, sortOrder);
		}

		return null;
	}

	/**
	 * Mode and sort order are read when this runs, so a search uses whatever mode is current at
	 * that moment.
	 */
	private LazyList<Product> queryProducts(String query) {
		LazyList<Product> products;

		// recherche
		if (filterMode == 0) {
			products = ((ProductCache) getDataModel()).listProducts(getArguments().getLong("key_category", 0), query);
		} else {
			products = ((ProductCache) getDataModel()).listProductsByExtra(getArguments().getLong("key_category", 0), sortOrder, query);
		}

		return products;
	}

	@Override
	protected void onPendingReady(Object result) {

		// Attaches the adapter built in clearModel; the empty view is shown when that adapter has
		// no rows.
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		super.onPendingReady(result);
	}

	public ProductButton getDataProvider() {
		return ProductButton.getInstance();
	}

	public ProductCache getProductStore() {
		return ProductCache.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the product through the parent's adapter at the clicked position and unboxes its
		// id into the detail screen's arguments.
		ProductDetailsFragment fragment = ProductDetailsFragment.newInstance(((Product) parent.getAdapter().getItem(position)).getId().longValue());
		((GEMainActivity) getActivity()).pushFragment(fragment, "pdt_det");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reloads only when request code 0 comes back and the list view exists.
		if ((requestCode == 0) && (listView != null)) {
			startLoadTask();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	protected void onFragmentAttached() {
		XitiTracker.getInstance(getActivity()).trackPage("12", "Liste_Products");
	}

	@Override
	protected void sortByExtra(int which) {
		// which becomes sortOrder, and the reload rebuilds the adapter in sorted mode.
		filterMode = 1;
		sortOrder = which;
		startLoadTask();
	}

	@Override
	protected void sortByAlpha() {
		// sortOrder is kept but goes unused while filterMode is 0.
		filterMode = 0;
		startLoadTask();
	}

	@Override
	protected void onSearchClosed() {
	}

	protected void onFilterOpened() {
	}

	@Override
	protected void onSortOpened() {
	}

	@Override
	protected void onSearchOpened() {
	}

	@Override
	protected String[] getExtraSortFields() {
		return ((ProductCache) getDataModel()).getExtras();
	}

	@Override
	protected String[] getSortFields() {
		return new String[] { "alpha" };
	}

	@Override
	protected void search(final String query) {

		// Nothing is filtered until clearModel has built an adapter.
		if (adapter != null) {
			// Searching "a" and then "ab" gives generations 1 and 2; if the "a" query finishes
			// last, 1 differs from 2 and its result is dropped.
			final int generation = ++searchGeneration;
			new Thread(new Runnable() {

				@Override
				public void run() {
					final LazyList<Product> products = queryProducts(query);
					Activity activity = getActivity();
					// The fragment has left its activity, so the result is discarded.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (generation != searchGeneration) {
								return;
							}
							// The filter text is set before the matching rows are handed over.
							adapter.setFilter(query);
							adapter.applyItem(products);
						}
					});
				}
			}).start();
		}
	}
}
