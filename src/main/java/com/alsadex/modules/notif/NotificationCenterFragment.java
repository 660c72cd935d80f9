package com.alsadex.modules.notif;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.NotificationsButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.notif.adapter.NotificationAdapter;
import com.alsadex.modules.notif.loader.NotificationLoader;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.routing.PushDispatcher;

import java.util.List;

/**
 * The notification centre: the event's push notifications, newest first. Showing a row marks it
 * seen (see NotificationAdapter); a tap marks it read and opens what it points to.
 */
public class NotificationCenterFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> implements
		AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<List<PushNotification>> {

	private ListView listView;
	private View emptyView;
	private NotificationAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
	}

	@Override
	public DefaultTheme createThemeHelper() {
		return new NotificationsButton(getEventId());
	}

	@Override
	public ModuleProvider createDataModel() {
		// The notifications are read by NotificationLoader, not through a provider.
		return null;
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
		adapter = new NotificationAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		// The list comes from the loader started in onResume.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so read states changed elsewhere show.
		getLoaderManager().restartLoader(R.id.loader_notifications, null, this).forceLoad();
	}

	@Override
	protected AdapterView getAdapterView() {
		return listView;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PushNotification notification = adapter.getItem(position);
		notification.setStatus(2);
		notification.update();
		adapter.notifyDataSetChanged();
		// A notification without a module only informs; it has nothing to open.
		if (notification.getModule() != null) {
			new PushDispatcher(getActivity(), getEventId()).dispatch(notification);
		}
	}

	@Override
	public Loader<List<PushNotification>> onCreateLoader(int id, Bundle args) {
		return new NotificationLoader(getActivity(), getEventId());
	}

	@Override
	public void onLoadFinished(Loader<List<PushNotification>> loader, List<PushNotification> data) {
		adapter.setNotifications(data);
		restoreScrollState(listView);
	}

	@Override
	public void onLoaderReset(Loader<List<PushNotification>> loader) {
		adapter.setNotifications(null);
	}
}
