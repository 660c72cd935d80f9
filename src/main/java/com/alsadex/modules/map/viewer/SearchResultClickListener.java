/*
 * Handles a tap in the search results: a plan opens in the host activity, an exhibitor opens its
 * detail for the fragment's event, and any other item is ignored.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;
import android.widget.AdapterView;

import com.alsadex.dispatch.ExhibitorAction;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	
	final MapViewerFragment fragment;

	SearchResultClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item through the parent, so this works with whatever adapter backs the list as
		// long as it returns Plan or Exhibitor items.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Plan) {
			((MapViewerHost) fragment.getActivity()).openPlan(((Plan) item).getId());
		} else if (item instanceof Exhibitor) {
			new ExhibitorAction(fragment.getActivity(), fragment.getEventId()).dispatch(((Exhibitor) item).getId());
		}
	}
}
