/*
 * Shows booth search results from a cursor in a sticky-header list grouped by map name, each
 * header showing its rows' map name in upper case. Rows are bound from columns 3 to 5 (exhibitor,
 * booth, map name), and column 2 is compared with the map id given to the constructor to colour
 * the map label. SearchBoothByMapFilterProvider supplies replacement cursors when the filter runs.
 * Header lookups move the shared cursor but restore its position before returning.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.meditalger.R;
import com.alsadex.models.GEExhibitorBooth;

class SearchBoothByMapAdapter extends CursorAdapter implements StickyListHeadersAdapter {
    final SearchBoothDialog dialog;
    private Context context;
    private long currentMapId;
    private LayoutInflater inflater;

    /**
     * Returns a GEExhibitorBooth rather than the cursor. The call also moves the cursor to
     * position.
     */
    @Override
    public Object getItem(int position) {
        return getExhibitorBooth(position);
    }

    /**
     * With autoRequery false, data changes reach the list only through a new cursor, such as one
     * returned by the filter provider.
     */
    public SearchBoothByMapAdapter(SearchBoothDialog dialog, Context context, Cursor cursor, long currentMapId) {
        super(context, cursor, false);
        this.dialog = dialog;
        this.context = context;
        this.currentMapId = currentMapId;
        this.inflater = LayoutInflater.from(context);
        setFilterQueryProvider(new SearchBoothByMapFilterProvider(this, dialog));
    }

    /**
     * Builds the booth from columns 0 to 6 of the row at position; super.getItem has already moved
     * the cursor there and leaves it on that row.
     */
    public GEExhibitorBooth getExhibitorBooth(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        return new GEExhibitorBooth(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)), Long.valueOf(cursor.getLong(2)), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(this);
        holder.exhibitorName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname));
        holder.boothName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname));
        holder.mapName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname));
        view.setTag(holder);
        fillHolder(holder, cursor);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder set as the tag in newView lets recycled rows skip the findViewById lookups.
        fillHolder((ItemViewHolder) view.getTag(), cursor);
    }

    /**
     * With currentMapId 4, a row whose column 2 is 9 shows a red map label. The else branch
     * restores the normal colour on recycled rows that were red before.
     */
    private void fillHolder(ItemViewHolder holder, Cursor cursor) {
        holder.exhibitorName.setText(cursor.getString(3));
        holder.boothName.setText(cursor.getString(4));
        holder.mapName.setText(cursor.getString(5));
        // Booths located on another map than the current one are highlighted
        if (this.currentMapId != cursor.getLong(2))
            holder.mapName.setTextColor(this.dialog.getResources().getColor(R.color.holo_red_light));
        else
            holder.mapName.setTextColor(this.dialog.getResources().getColor(R.color.text_color_holo_light));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the background colour is set once here and kept when the
            // view is reused.
            convertView = this.inflater.inflate(R.layout.list_separator_search_booth_dialog, null);
            holder = new HeaderViewHolder(this);
            holder.headerText = ((TextView) convertView.findViewById(R.id.textView_list_separator));
            convertView.setTag(holder);
            convertView.setBackgroundColor(this.dialog.getResources().getColor(R.color.background_holo_light));
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Read the map name of the requested row, then restore the cursor position
        int savedPosition = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(5);
        if (!TextUtils.isEmpty(name)) {
            // Upper-casing here matches the key used in getHeaderId, so the text shown agrees with
            // how rows are grouped.
            name = name.toUpperCase();
            holder.headerText.setText(name);
        } else {
            holder.headerText.setText("");
        }
        getCursor().moveToPosition(savedPosition);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        long headerId = 0L;
        int savedPosition = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(5);
        if (!TextUtils.isEmpty(name))
            headerId = name.toUpperCase().hashCode();
        getCursor().moveToPosition(savedPosition);
        return headerId;
    }
}
