/*
 * Loads the category list for one event and one lns id off the main thread. The AsyncTaskLoader
 * calls loadInBackground, which delegates to loadCategories, which queries an LnsRepository built
 * from the same event id. The withFdid flag picks the filter passed to that query.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.repository.CategoryFilter;
import com.alsadex.repository.LnsRepository;
import com.alsadex.models.LnsCategory;

import java.util.List;

public class CategoryLoader extends AsyncTaskLoader<List<LnsCategory>> {

    private String           eventId;
    private String           lnsId;
    private boolean          withFdid;
    private LnsRepository dataSource;

    public CategoryLoader(Context context,
                          String eventId,
                          String lnsId,
                          boolean withFdid) {
        super(context);
        this.eventId = eventId;
        this.lnsId = lnsId;
        this.withFdid = withFdid;

        dataSource = new LnsRepository(eventId);
    }
    public List<LnsCategory> loadCategories(){
        // When withFdid is true the filter is CategoryFilter.FDID, otherwise NO_FDID; this loader
        // never asks for categories without one of the two filters.
        return dataSource.queryCategories(eventId, lnsId, withFdid ? CategoryFilter.FDID : CategoryFilter.NO_FDID);
    }

    @Override
    public List<LnsCategory> loadInBackground() {
        return loadCategories();
    }
}
