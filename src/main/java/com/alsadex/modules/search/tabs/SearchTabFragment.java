/*
 * Shows one tab of search results. newInstance stores the result type, module id and query as
 * arguments, and hideAdverts reads them back and wires the list view. clearModel runs the matching
 * repository search, and onPendingReady puts the results in a SearchResultsAdapter that is created
 * once and has its items swapped afterwards. Tapping a row pushes the details fragment for that
 * kind of entity onto the hosting GEMainActivity. onDestroy hands the adapter a null list so a
 * closeable result list is closed.
 */
package com.alsadex.modules.search.tabs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.entities.Describable;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SearchButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.product.products.ProductDetailsFragment;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsFragment;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsFragment;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ProductCache;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.SearchRepository;
import com.alsadex.repository.SpeakerRepository;

import java.util.List;

/**
 * @Description : Tab fragment for the "SearchFragment", it displays the search results depending on its moduleType.
 * Builds object lists by calling each module repository.
 *
 */
public class SearchTabFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	/**
	 * itemType, moduleId and query are assigned only in hideAdverts, so clearModel sees 0 and null
	 * if it runs before that.
	 */
	private int itemType;
	private String moduleId;
	private ListView listView;
	private SearchResultsAdapter adapter;
	private View emptyView;
	private String query;

	@Override
	protected DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	protected ModuleProvider createDataModel() {
		return getAppData();
	}

	/**
	 * @param type     0 exhibitors, 1 speakers, 2 schedules, 3 products, 4 lns entities
	 * @param moduleID the module id, used when type is 4
	 * @param query    the user's search query
	 */
	public static SearchTabFragment newInstance(int type, String moduleID, String query) {
		SearchTabFragment inst = new SearchTabFragment();

		Bundle args = new Bundle();
		args.putInt("key_pojotype", type);
		args.putString("key_moduleID", moduleID);
		args.putString("key_search", query);
		inst.setArguments(args);

		return inst;
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// release the items, closing the previous list if it is closeable
		if (adapter != null) {
			adapter.setItems(null);
		}
	}

	@Override
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);

		listView = (ListView) view.findViewById(R.id.listView_list);
		emptyView = view.findViewById(android.R.id.empty);
	}



	@Override
	protected void hideAdverts() {
		super.hideAdverts();

		// read the arguments
		Bundle args = getArguments();

		this.itemType = args.getInt("key_pojotype");
		this.query = args.getString("key_search");
		this.moduleId = args.getString("key_moduleID");

		listView.setOnItemClickListener(this);
		// The divider drawable is multiplied by the search text color so it matches the row text.
		listView.getDivider().setColorFilter(SearchButton.getInstance().getTextColor(), PorterDuff.Mode.MULTIPLY);

		// if the adapter has been created, link it to the listview
		if (adapter != null && listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
			restoreScrollState(listView);
		}
	}


	@Override
	protected boolean shouldLoadOnCreate() {
		// Loading is requested only until the first results arrive; after that the existing
		// adapter is reused.
		return adapter == null;
	}


	@Override
	protected Object clearModel() {
		List<?> result = null;
		super.clearModel();

		// Any type outside 0 to 4 leaves result null; onPendingReady then builds an adapter around
		// a null list, which counts as empty, so the empty view is shown.
		switch (itemType) {
			case 0: // exhibitors
				result = ExhibitorRepository.getInstance().searchExhibitorsByText(query);
				break;

			case 1: // speakers
				result = SpeakerRepository.getInstance().searchSpeakersByAnyField(query);
				break;

			case 2: // schedules
				result = ScheduleRepository.getInstance().searchItems(query);
				break;

			case 3: // products
				result = ProductCache.getInstance().searchProducts(query);
				break;

			case 4: // lns entities
				// The module id goes both to the repository constructor and to the filter call.
				result = new LnsRepository(moduleId).findEntitiesFiltered(moduleId, query, null, false, false, false);
				break;
		}

		return result;
	}

	@Override
	protected void onPendingReady(Object pending) {
		super.onPendingReady(pending);

		// create the adapter on first load, otherwise swap its items
		if (adapter == null) {
			// The root fragment's activity supplies the inflater. Later loads go through setItems,
			// so the previous list is closed before the new one is shown.
			adapter = new SearchResultsAdapter(getRootFragment().getActivity(), (List<? extends Describable>) pending, SearchButton.getInstance());
		} else {
			adapter.setItems((List<? extends Describable>) pending);
		}


		// setAdapter is called only when a different adapter is attached, which leaves a list that
		// is already bound as it is before its scroll state is restored.
		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}

		listView.setEmptyView(emptyView);
		restoreScrollState(listView);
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

	@Override
	protected AdapterView getAdapterView() {
		return listView;
	}

	protected SearchButton fadeInContent() {
		return SearchButton.getInstance();
	}


	protected SearchRepository getAppData() {
		return SearchRepository.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// retrieving the list element
		Describable item = (Describable) adapter.getItemAtPosition(position);

		String tag = null;
		Fragment fragment = null;

		// simple processing given the type of POJO
		if (item instanceof Exhibitor) {

			tag = "exh_det";
			fragment = ExhibitorDetailsFragment.newInstance(((Exhibitor) item).getId().longValue());
		}

		else if (item instanceof ScheduleItem) {
			tag = "sch_det";
			fragment = ScheduleDetailsFragment.newInstance(((ScheduleItem) item).getId());
		}

		else if (item instanceof Speaker) {
			tag = "spk_det";
			fragment = SpeakerDetailsFragment.newInstance(((Speaker) item).getId().longValue());
		}

		else if (item instanceof Product) {
			tag = "pdt_det";
			fragment = ProductDetailsFragment.newInstance(((Product) item).getId().longValue());
		}

		else if (item instanceof LnsEntity) {
			tag = "lns_det";
			fragment = LnsDetailsFragment.newInstanceForEntity((LnsEntity) item);
		}

		((GEMainActivity) getRootFragment().getActivity()).pushFragment(fragment, tag);
	}
}
