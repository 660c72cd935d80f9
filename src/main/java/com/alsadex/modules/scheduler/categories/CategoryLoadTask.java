/*
 * Runs category loading for CategoriesSchedulerListFragment as an async task. It calls
 * loadCategories in doInBackground, then updateListView in onPostExecute.
 */
package com.alsadex.modules.scheduler.categories;

import com.alsadex.common.image.AsyncTaskBase;

public class CategoryLoadTask extends AsyncTaskBase<Void, Void, Void> {

	final CategoriesSchedulerListFragment fragment;
	
	/**
	 * Keeps a strong reference to the fragment for the task's lifetime.
	 */
	protected CategoryLoadTask(CategoriesSchedulerListFragment parent) {
		this.fragment = parent;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}

	@Override
	protected void onPreExecute() {}

	protected Void loadInBackground(Void... params) {
		fragment.loadCategories();
		return null;
	}

	protected void finishLoading(Void params) {
		fragment.updateListView();
	}
}
