package com.alsadex.modules.search;

/**
 * @Description : POJO for search tab
 */
public class SearchTab {

	// kind of results: 0 exhibitors, 1 speakers, 2 schedules, 3 products, 4 lns entities
	public int type;

	// only used if the tab matches a module
	public String moduleId;

	public SearchTab(int type) {
		// Tabs that are not tied to a module keep a null moduleId.
		this(type, null);
	}

	public SearchTab(int type, String moduleId) {
		this.type = type;
		this.moduleId = moduleId;
	}
}
