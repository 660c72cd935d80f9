/*
 * Receives the outcome of a path search and reports it to the map viewer. Every outcome hides the
 * path-finding loading indicator. Each failure also shows a toast: missing start, destination,
 * plan or elements share one validation message, and both no-path cases share the not-found
 * message. A found route is drawn on the map.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.meditalger.R;
import com.alsadex.modules.map.pathfinding.PathFindingCallback;
import com.alsadex.modules.map.pathfinding.SearchNode;

import java.util.ArrayList;

class PathFindingListener implements PathFindingCallback {

	final MapViewerFragment fragment;

	PathFindingListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPathNotFound() {
		// Path-not-found and no-route-found show the same message.
		fragment.showToast(fragment.getString(R.string.map_pf_notfound));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onStartNotSet() {
		// Start, destination, plan and elements missing all use the same validation message, so
		// the user sees one message for any incomplete input.
		fragment.showToast(fragment.getString(R.string.map_validator_elements));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onDestinationNotSet() {
		fragment.showToast(fragment.getString(R.string.map_validator_elements));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onPlanNotSet() {
		fragment.showToast(fragment.getString(R.string.map_validator_elements));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onElementsNotSet() {
		fragment.showToast(fragment.getString(R.string.map_validator_elements));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onSameBoothSelected() {
		fragment.hidePathFindingLoading();
		// Choosing the same booth as start and destination gets its own message.
		fragment.showToast(fragment.getString(R.string.map_validator_same_booth));
	}

	@Override
	public void onNoRouteFound() {
		fragment.showToast(fragment.getString(R.string.map_pf_notfound));
		fragment.hidePathFindingLoading();
	}

	@Override
	public void onPathFound(ArrayList<SearchNode> routeNodes) {
		fragment.hidePathFindingLoading();
		// Loading is hidden first, then the route nodes are handed to the map view to draw.
		fragment.mapView.setPathFinding(routeNodes);
	}
}
