/*
 * Feeds the search box's suggestions from the cached events. It builds an in-memory cursor with
 * id, name and icon columns, filtered by the current query, and swaps in a new cursor whenever the
 * events or the query change. Each suggestion shows the name and, when present, the icon loaded
 * with Picasso. getEvent maps a clicked position back to its InfoEvent by id.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.meditalger.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.util2.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsAdapter extends CursorAdapter {

    /**
     * Cursor columns are read by index, so this order is fixed: 0 id, 1 name, 2 icon.
     */
    private static final String[] columns = new String[] {
            InfoEventDao.Properties.Id.columnName,
            InfoEventDao.Properties.Name.columnName,
            InfoEventDao.Properties.Icon.columnName, };
    private LayoutInflater inflater;
    private List<InfoEvent> events;
    private String query;
    private Context context;


    public SearchSuggestionsAdapter(final Context context, final Cursor cursor, final List<InfoEvent> events) {
        super(context, cursor, false);
        this.events = events;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public static SearchSuggestionsAdapter create(final Context context,
            final List<InfoEvent> events) {
        final Cursor cursor = buildCursor(events, null);

        return new SearchSuggestionsAdapter(context, cursor, events);
    }

    private static Cursor buildCursor(final List<InfoEvent> events,
            final String query) {
        final List<Iterable<Object>> rows = new ArrayList<>();

        // No events gives an empty cursor.
        if (events != null) {
            for (final InfoEvent e : events) {
                final String name = e.getName();

                // An empty query keeps every event. Otherwise the name must contain the query,
                // ignoring case: e.g. "con" matches "Tech Conference". An event without a name is
                // left out.
                if (TextUtils.isEmpty(query)
                        || !TextUtils.isEmpty(name)
                        && name.toUpperCase().contains(query.toUpperCase())) {

                    final List<Object> row = new ArrayList<>();
                    row.add(e.getId());
                    row.add(e.getName());
                    row.add(e.getIcon());

                    rows.add(row);
                }
            }
        }

        final Cursor result = CursorUtils.createCursor(columns, rows);

        // The cursor is moved to its first row, if any, before use.
        result.moveToFirst();

        return result;
    }

    public InfoEvent getEvent(final int position) {
        final Cursor cursor = (Cursor) getItem(position);
        if (cursor != null) {
            // getItem has moved the cursor to the position. Column 0 holds the id, which a linear
            // scan matches against the events.
            final long id = cursor.getLong(0);

            for (final InfoEvent e : events) {
                if (e.getId().longValue() == id) {
                    return e;
                }
            }
        }

        // No cursor row, or no event with that id, gives null, and the activity ignores such
        // clicks.
        return null;
    }

    public void setEvents(final List<InfoEvent> events) {
        this.events = events;
        // The current query is kept, so new events are filtered the same way.
        final Cursor cursor = buildCursor(this.events, query);

        // changeCursor closes the previous cursor.
        changeCursor(cursor);
    }

    public void setQuery(final String query) {
        // The reference check covers both values being null or the same string. Example: the same
        // text again does nothing, while null after "ab" rebuilds the full list.
        if (query != this.query && (query == null
                || !query.equals(this.query))) {
            this.query = query;
            final Cursor cursor = buildCursor(this.events, this.query);

            changeCursor(cursor);
        }
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
            final ViewGroup parent) {
        final EventViewHolder holder = new EventViewHolder();
        final View view = inflater.inflate(
                R.layout.simple_list_item_image_text, parent, false);

        holder.titleView = (TextView) view.findViewById(R.id.textview);
        holder.imageView = (ImageView) view.findViewById(R.id.imageview);

        // The holder is stored on the view so bindView finds the child views on recycled rows
        // without another lookup.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, final Context context,
            final Cursor cursor) {
        final EventViewHolder holder = (EventViewHolder) view.getTag();
        holder.titleView.setText(cursor.getString(1));

        final String icon = cursor.getString(2);

        if (!TextUtils.isEmpty(icon)) {
            PicassoHolder.getPicasso(this.context).load(icon).placeholder(R.drawable.img_empty).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the image's space in the row.
            holder.imageView.setVisibility(View.INVISIBLE);
        }
    }
}
