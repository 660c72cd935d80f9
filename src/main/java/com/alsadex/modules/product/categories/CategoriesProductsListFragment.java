/*
 * Shows the subcategories of the category id passed in its arguments and opens the chosen one.
 * clearModel builds the adapter from the ProductCache, then onPendingReady either attaches it or,
 * when there is exactly one category, replaces this screen with that category's screen. A click
 * logs a page view for priority-1 categories and pushes the screen chosen by
 * ProductFragmentFactory. onDestroy clears the adapter, closing the list it holds.
 */
package com.alsadex.modules.product.categories;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.ProductButton;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.meditalger.R;
import com.alsadex.models.CategoryProduct;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.product.ProductFragmentFactory;
import com.alsadex.modules.xiti.XitiTracker;

import de.greenrobot.dao.query.LazyList;

/**
 * Liste des categories de produits
 */
public class CategoriesProductsListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private View emptyView;
	/**
	 * Built in clearModel and owns the LazyList returned by the cache.
	 */
	private CategoriesAdapter adapter;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		return getProductStore();
	}

	public static CategoriesProductsListFragment newInstance(long categoryId) {
		CategoriesProductsListFragment result = new CategoriesProductsListFragment();
		Bundle arg = new Bundle();
		// clearModel reads this key back, defaulting to 0.
		arg.putLong("key_category", categoryId);

		result.setArguments(arg);

		return result;
	}

	@Override
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);
		listView = (ListView) view.findViewById(R.id.listView_list);
		emptyView = view.findViewById(android.R.id.empty);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
	}

	@Override
	protected void hideAdverts() {
		// listView is bound in bindAdvertViews, which must have run before this call.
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
	protected void onDataChanged() {
		super.onDataChanged();
	}

	@Override
	protected Object clearModel() {
		super.clearModel();

		long categoryId = getArguments().getLong("key_category", 0);

		// The cast holds because createDataModel returns the ProductCache.
		LazyList<CategoryProduct> categories = ((ProductCache) getDataModel()).listCategories(categoryId);
		adapter = new CategoriesAdapter(getActivity(), categories, getThemeHelper());

		// Tints the list divider with the theme text colour using multiply; the cast relies on
		// createThemeHelper returning the ProductButton.
		listView.getDivider().setColorFilter(((ProductButton) getThemeHelper()).getTextColor(), PorterDuff.Mode.MULTIPLY);

		return null;
	}

	@Override
	protected void onPendingReady(Object result) {
		super.onPendingReady(result);

		// A single category skips this list: the fragment pops itself and pushes that category's
		// screen under the same tag that clicks use, and the adapter is never attached.
		if (adapter.getCount() == 1) {
			((GEMainActivity) getActivity()).popFragment();

			GEBasicFragment fragment = ProductFragmentFactory.createFragment(adapter.getCategory(0).getId(), false);
			((GEMainActivity) getActivity()).pushFragment(fragment, "pdt_cate");
		} else {
			listView.setAdapter(adapter);
			listView.setEmptyView(emptyView);
		}
	}

	public ProductButton fadeInContent() {
		return ProductButton.getInstance();
	}

	public ProductCache getProductStore() {
		return ProductCache.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
		CategoryProduct category = adapter.getCategory(position);

		// Only categories with priority 1 are tracked; a parent id above 0 adds the parent's name
		// as an extra level.
		if (category.getPrio() == 1) {
			if (category.getParentId() != null && category.getParentId() > 0) {
				XitiTracker.getInstance(getActivity()).trackPage("12",
						category.getParent().getName(), category.getName(), "Liste_Products");
			} else {
				XitiTracker.getInstance(getActivity()).trackPage("12", category.getName(),
						"Liste_Products");
			}
		}
		
		// Position 0 is opened with events set, so it always goes to that category's product list;
		// other rows go through the factory's subcategory descent. For example, clicking row 2 of
		// a category with one child opens that child's screen.
		GEBasicFragment fragment = ProductFragmentFactory.createFragment(category.getId(), position == 0);

		((GEMainActivity) getActivity()).pushFragment(fragment, "pdt_cate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clear();
		}
	}
}
