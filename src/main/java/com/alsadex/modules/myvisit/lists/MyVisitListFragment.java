/*
 * Shows one category of favorites in a list and opens the item's details screen on tap. The type
 * argument picks the category: 0 exhibitors, 1 speakers, 2 products, 3 schedule items. The first
 * load goes through clearModel, which queries the entities, and onPendingReady, which wraps the
 * pending list in the adapter. On later resumes, and after a result with request code 1 and result
 * code 2, reloadInBackground runs the query on a new thread and swaps the list in on the UI
 * thread. The resumed flag, set in onResume and cleared in onPause, decides whether a reloaded
 * list is shown or closed.
 */
package com.alsadex.modules.myvisit.lists;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.meditalger.R;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.exhibitor.exhibitors.ExhibitorDetailsFragment;
import com.alsadex.modules.myvisit.adapter.VisitListAdapter;
import com.alsadex.modules.product.products.ProductDetailsFragment;
import com.alsadex.modules.scheduler.schedulers.ScheduleDetailsFragment;
import com.alsadex.modules.speaker.speakers.SpeakerDetailsFragment;

import de.greenrobot.dao.query.LazyList;

import java.util.Iterator;

public class MyVisitListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

	/**
	 * The type goes into the arguments bundle, which onAttach reads back. A missing key gives -1,
	 * which matches no case.
	 */
	public static MyVisitListFragment newInstance(int type){
		MyVisitListFragment f = new MyVisitListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		f.setArguments(args);
		return f;
	}

	private static final String KEY_TYPE = "key_type";
	private View emptyView;
	ListView listView;
	VisitListAdapter adapter;
	int type;
	boolean resumed;
	private boolean justAttached;

	@Override
	protected Object clearModel()	{
		super.clearModel();
		// Tints the list divider with the visit theme's text color. It uses listView, which
		// bindAdvertViews assigns.
		listView.getDivider().setColorFilter(((VisitTheme)getThemeHelper()).getTextColor(), PorterDuff.Mode.MULTIPLY);
		LazyList<? extends EventInfo> entities = null;
		switch (type) {
		case 0:
			entities = VisitManager.getInstance().getFavoriteExhibitors();
			break;
		case 1:
			entities = VisitManager.getInstance().getFavoriteSpeakers();
			break;
		case 2:
			entities = VisitManager.getInstance().getFavoriteProducts();
			break;
		case 3:
			entities = VisitManager.getInstance().getFavoriteScheduleItems();
			break;
		default:
			break;
		}
		collectIds(entities);
		return entities;
	}

	// Gathers the ids of the listed entities; the result is not used further
	private void collectIds(LazyList<? extends EventInfo> entities) {
		long[] ids = new long[entities.size()];
		int i =0;
		Iterator<? extends EventInfo> iterator = entities.iterator();
		while (iterator.hasNext()) {
			EventInfo ent = iterator.next();
			ids[i] = ent.getId();
			i++;
		}
		int currentType = type;
	}

	@Override
	protected void onPendingReady(Object pending) {
		adapter = new VisitListAdapter(getActivity(), (LazyList<EventInfo>)pending, VisitTheme.getVisitInstance());

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		super.onPendingReady(pending);
	}

	@Override
	protected boolean shouldRefresh() {
		return true;
	}
	@Override
	public DefaultTheme createThemeHelper() {
		return getVisitListTheme();
	}
	@Override
	public ModuleProvider createDataModel() {
		return getEventDataManager();
	}

	public VisitTheme getVisitListTheme() {
		return VisitTheme.getVisitInstance();
	}

	public VisitManager getEventDataManager() {
		return VisitManager.getInstance();
	}
	@Override
	public int getLayoutId() {
		return R.layout.list_layout;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null to setEntities closes the list the adapter still holds.
		if (adapter != null)
			adapter.setEntities(null);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment detailsFragment = null;
		String titleFragment = null;
		// For every type, the entity id of the tapped item's first visit record selects the
		// details screen to open.
		Visit2 exhibitor = adapter.getEntity(position).getVisit().get(0);
		switch (type) {
		case 0:
			detailsFragment = ExhibitorDetailsFragment.newInstance(exhibitor.getEntId());
			titleFragment = "exh_det";
			break;
		case 1:
			detailsFragment = SpeakerDetailsFragment.newInstance(exhibitor.getEntId());
			titleFragment =  "spk_det";
			break;
		case 2:
			detailsFragment = ProductDetailsFragment.newInstance(exhibitor.getEntId());
			titleFragment =  "pdt_det";
			break;
		case 3:
			detailsFragment = ScheduleDetailsFragment.newInstance(exhibitor.getEntId());
			titleFragment =  "sch_det";
			break;
		default:
			break;
		}
		GEMainActivity act = (GEMainActivity)this.getActivity();
		act.pushFragment(detailsFragment,titleFragment);
	}

	private void reloadInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LazyList<? extends EventInfo> entities;
				switch (type) {
				case 0:
					entities = VisitManager.getInstance().getFavoriteExhibitors();
					break;
				case 1:
					entities = VisitManager.getInstance().getFavoriteSpeakers();
					break;
				case 2:
					entities = VisitManager.getInstance().getFavoriteProducts();
					break;
				case 3:
					entities = VisitManager.getInstance().getFavoriteScheduleItems();
					break;
				default:
					entities = null;
					break;
				}
				// If the fragment has detached by the time the query finishes, there is no
				// activity to post to, so the new list is closed here because nothing else will
				// take it.
				final Activity activity = getActivity();
				if (activity == null) {
					if (entities != null)
						entities.close();
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// resumed is read on the UI thread. If the fragment was paused in the
						// meantime, the list is closed instead of shown.
						if (resumed) {
							if (adapter != null)
								adapter.setEntities(entities);
							else {
								// Covers a reload that finishes before onPendingReady has created
								// the adapter.
								adapter = new VisitListAdapter(getActivity(), entities, VisitTheme.getVisitInstance());
								listView.setAdapter(adapter);
							}
						} else if (entities != null)
							entities.close();
					}
				});
			}
		}).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		type = getArguments().getInt(KEY_TYPE, -1);
		// Marks the first resume after attaching, so onResume skips the background reload, since
		// the first list comes from clearModel.
		justAttached = true;
	}

	@Override
	protected void bindAdvertViews(View root) {
		super.bindAdvertViews(root);
		listView = (ListView)root.findViewById(R.id.listView_list);
		emptyView = root.findViewById(android.R.id.empty);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result code 2 means the favorites changed. The list reloads, and the
		// activity also sets result 2 for its own caller.
		if (requestCode == 1 && resultCode == 2) {
			reloadInBackground();
			this.getActivity().setResult(2);
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		StatsRepository statsRep = StatsRepository.getInstance();
		XitiTracker tracker = XitiTracker.getInstance(getActivity());
		// Each type saves its own stat code and tracks a page with the same first argument and a
		// section name.
		switch (type) {
		case 0:
			statsRep.saveStat("MEVST");
			tracker.trackPage("2", "Exposants");
			break;
		case 1:
			statsRep.saveStat("MSPKVST");
			tracker.trackPage("2", "Speaker");
			break;
		case 2:
			statsRep.saveStat("MPVST");
			tracker.trackPage("2", "Produit");
			break;
		case 3:
			statsRep.saveStat("MSVST");
			tracker.trackPage("2", "Agenda");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Set before anything else, so any reload reaching the UI thread from now on is shown
		// instead of closed.
		resumed = true;
		super.onResume();
		if (!justAttached)
			reloadInBackground();
		justAttached = false;
	}

	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected boolean usesImageBackground() {
		return true;
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
	}
	
}
