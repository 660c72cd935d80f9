/*
 * Turns selections made on the map into app actions. Schedule items and exhibitors open their
 * detail through a dispatch action for the fragment's event. Map items either step the host's
 * target through NEXT/PREVIOUS or show the point with its waypoint panel. Clearing the selection
 * closes whichever of the waypoint and route panels is open.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.dispatch.ExhibitorAction;
import com.alsadex.dispatch.SchedulerAction;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.gl.SelectableItemListener;

class MapItemListener implements SelectableItemListener {

	final MapViewerFragment fragment;

	MapItemListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(ScheduleItem item) {
		// The action is built per selection for the fragment's event id and dispatched with the
		// item id.
		SchedulerAction schedulerAction = new SchedulerAction(fragment.getActivity(), fragment.getEventId());
		schedulerAction.dispatch(item.getId());
	}

	@Override
	public void onItemSelected(Exhibitor item) {
		ExhibitorAction exhibitorAction = new ExhibitorAction(fragment.getActivity(), fragment.getEventId());
		exhibitorAction.dispatch(item.getId());
	}

	@Override
	public void onItemSelected(MapItem item) {
		SelectType type = item.getSelectType();
		// NEXT and PREVIOUS items are navigation controls, not places, so they are handed to the
		// host to move the target instead of being shown.
		if (type == SelectType.NEXT) {
			((MapViewerHost) fragment.getActivity()).nextTarget(item);
		} else if (type == SelectType.PREVIOUS) {
			((MapViewerHost) fragment.getActivity()).previousTarget(item);
		} else {
			fragment.showSelectedPoint(item);
			// The flag keeps an already open panel from being shown a second time.
			if (!fragment.waypointPanelShown) {
				fragment.showWaypointPanel();
			}
		}
	}

	@Override
	public void onSelectionCleared() {
		// Each panel is hidden only if its flag says it is open, using the same 500 argument as
		// the other listeners.
		if (fragment.waypointPanelShown) {
			fragment.hideWaypointPanel(500);
		}
		if (fragment.routePanelShown) {
			fragment.hideRoutePanel(500);
		}
	}
}
