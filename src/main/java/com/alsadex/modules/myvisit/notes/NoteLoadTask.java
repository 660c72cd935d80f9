/*
 * Loads the rows for a NoteListFragment off the main thread, choosing the VisitManager query by
 * the fragment's listType, and passes the resulting list to the fragment's adapter when done.
 */
package com.alsadex.modules.myvisit.notes;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.repository.VisitManager;
import com.alsadex.entities.EventInfo;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

class NoteLoadTask extends AsyncTaskBase {
	final NoteListFragment fragment;

	NoteLoadTask(NoteListFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		return loadVisits((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showVisits((List<? extends EventInfo>) result);
	}

	protected List<? extends EventInfo> loadVisits(Void... params) {
		LazyList lazyList = null;

		// These codes match NoteListFragment.newInstance: 0 exhibitors, 1 speakers, 2 schedule
		// items, 3 products. Any other code yields null, which showVisits passes on to the
		// adapter.
		switch (fragment.listType) {
		case 0:
			lazyList = VisitManager.getInstance()
					.getFavoriteExhibitorsWithNotes();
			break;
		case 1:
			lazyList = VisitManager.getInstance()
					.getFavoriteSpeakersWithNotes();
			break;
		case 2:
			lazyList = VisitManager.getInstance()
					.getFavoriteScheduleItemsWithNotes();
			break;
		case 3:
			lazyList = VisitManager.getInstance()
					.getFavoriteProductsWithNotes();
			break;

		}
		return lazyList;
	}

	protected void showVisits(List<? extends EventInfo> lazyList) {
		fragment.adapter.setItems(lazyList);
	}

}
