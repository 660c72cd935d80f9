/*
 * Loads a raw Cursor of entries for one event and list on a background thread. The search query,
 * the deleted and hidden flags and the sort order pass unchanged from the constructor to an
 * LnsRepository built from the event id. loadInBackground delegates to loadCursor, and onCanceled
 * closes any cursor whose load was dropped.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.repository.LnsRepository;
import com.alsadex.models.LnsSort;

public class LnsCursorLoader extends AsyncTaskLoader<Cursor> {

    private String               eventId;
    private String               listId;
    private String               query;
    private boolean              includeDeleted;
    private boolean              includeHidden;
    private LnsRepository dataSource;
    private LnsSort sort;

    public LnsCursorLoader(Context context, String eventId, String listId, String query, boolean includeDeleted,
                           boolean includeHidden, LnsSort sort) {
        super(context);

        this.eventId = eventId;
        this.listId = listId;
        this.query = query;
        this.includeDeleted = includeDeleted;
        this.includeHidden = includeHidden;

        dataSource = new LnsRepository(eventId);

        this.sort = sort;
    }

    public Cursor loadCursor(){
        // The sixth argument of queryRawCursor is a fixed true, not a constructor parameter.
        return dataSource.queryRawCursor(eventId, listId, query, includeDeleted, includeHidden, true, sort);
    }

    @Override
    public Cursor loadInBackground() {
        return loadCursor();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A canceled result is never delivered to the loader's consumer, so the cursor is released
        // here. The null and isClosed checks make this a no-op for an empty or already closed
        // result.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
