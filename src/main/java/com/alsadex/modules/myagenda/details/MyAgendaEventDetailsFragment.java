/*
 * Shows one agenda meeting taken from the fragment arguments, with the agenda theme and
 * MyAgendaProvider as its data model. bindAdvertViews finds the title and date views, and
 * hideAdverts fills them, so it depends on bindAdvertViews having run first. Nothing is loaded on
 * create or refreshed, as all the data comes from the arguments. With no start date the date view
 * is hidden.
 */
package com.alsadex.modules.myagenda.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.home.buttons.AgendaTheme;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.MyAgendaProvider;
import com.alsadex.util2.DateUtils2;

/**
 * Details of an agenda meeting that opens nothing else: its title and its time range in the event
 * time zone. The event travels in the arguments under "key_event".
 */
public class MyAgendaEventDetailsFragment extends GEBasicFragment {

	private TextView titleView;
	private TextView dateView;

	@Override
	public DefaultTheme createThemeHelper() {
		return AgendaTheme.getAgendaInstance();
	}

	@Override
	public ModuleProvider createDataModel() {
		return MyAgendaProvider.getInstance();
	}

	/**
	 * The extras must hold a MyAgendaEvent under "key_event", or hideAdverts fails on a null
	 * event.
	 */
	public static Fragment newInstance(Bundle extras) {
		MyAgendaEventDetailsFragment fragment = new MyAgendaEventDetailsFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	@Override
	protected void bindAdvertViews(View rootView) {
		super.bindAdvertViews(rootView);
		titleView = (TextView) rootView.findViewById(R.id.textView_myagenda_event_title);
		dateView = (TextView) rootView.findViewById(R.id.textView_myagenda_event_date);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		MyAgendaEvent event = getArguments().getParcelable("key_event");
		titleView.setText(event.getTitle());
		// The end date is passed as it is; only a missing start date hides the date row.
		if (event.getStartDate() != null) {
			dateView.setText(DateUtils2.formatDateTimeRange(event.getStartDate(), event.getEndDate(),
					Application.getInstance().getEventTimeZone()));
		} else {
			dateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing to load: the whole screen comes from the arguments.
	 */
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
	public int getLayoutId() {
		return R.layout.module_myagenda_event_details_fragment;
	}
}
