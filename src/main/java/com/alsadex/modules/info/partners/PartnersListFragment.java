/*
 * Lists the event's partners from EventInfoModel in a ListView that has an empty view.
 * bindAdvertViews finds the list and its empty view, and hideAdverts then builds a PartnersAdapter
 * from the model's partner list and the theme.
 */
package com.alsadex.modules.info.partners;

import android.view.View;
import android.widget.ListView;

import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.EventInfoModel;

/**
 * Partners page of the info module: the event's partners, sorted by name, one row each.
 */
public class PartnersListFragment extends GEBasicFragment<EventInfoModel, HomeTheme> {

	private ListView listView;

	@Override
	public HomeTheme createThemeHelper() {
		return HomeTheme.getInstance();
	}

	@Override
	public EventInfoModel createDataModel() {
		return EventInfoModel.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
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
	protected void bindAdvertViews(View contentView) {
		super.bindAdvertViews(contentView);
		listView = (ListView) contentView.findViewById(R.id.listView_list);
		// When the adapter reports no rows, for example from a null or empty partner list, the
		// android.R.id.empty view is shown instead of the list.
		listView.setEmptyView(contentView.findViewById(android.R.id.empty));
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// The model owns the lazy list and rereads it on reload.
		listView.setAdapter(new PartnersAdapter(getActivity(), getDataModel().getPartners(), getThemeHelper()));
	}
}
