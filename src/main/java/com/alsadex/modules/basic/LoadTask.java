/*
 * Loads data for a fragment in the background. The fragment is told before the work starts, and
 * loadData runs off the UI thread; by default it clears the model, and subclasses override it. The
 * result is delivered at once, or held in pendingObject while the fragment's animation is still
 * running.
 */
package com.alsadex.modules.basic;

import com.alsadex.common.image.AsyncTaskBase;

public class LoadTask extends AsyncTaskBase<Void, Void, Object> {

    final GEBasicFragment fragment;

    protected LoadTask(GEBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Void... objects) {
        return loadData(objects);
    }

    @Override
    protected void onPreExecute() {
        fragment.onDataChanged();
    }

    @Override
    protected void onPostExecute(Object o) {
        if (!fragment.isAnimationIdle()) {
            fragment.pendingObject = o;
            fragment.pendingCrossfade = true;
        } else {
            fragment.pendingObject = null;
            fragment.onPendingReady(o);
            fragment.pendingCrossfadingTask();
        }
    }

    protected Object loadData(Void... params) {
        return fragment.clearModel();
    }
}
