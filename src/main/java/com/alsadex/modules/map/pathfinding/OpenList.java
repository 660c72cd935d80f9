/*
 * List of search nodes kept in ascending fCost order; poll takes the cheapest, and insertSorted
 * places a node after equal costs, so fCost 5 into 3,5,7 lands at index 2.
 */
package com.alsadex.modules.map.pathfinding;

import java.util.ArrayList;

public class OpenList extends ArrayList<SearchNode> {

	public OpenList() {
		super();
	}

	public SearchNode poll() {
		SearchNode result = null;
		if (this.size() > 0) {
			result = this.get(0);
			this.remove(0);
		}
		return result;
	}

	public void insertSorted(SearchNode node) {
		int index = 0;
		while (index < this.size() && this.get(index).fCost <= node.fCost) {
			index++;
		}
		this.add(index, node);
	}
}
