/*
 * Shows booth search results from a cursor in a sticky-header list, grouping rows under a letter
 * derived from the first character of each exhibitor name. Each row has seven columns: three
 * longs, then exhibitor name, booth name, map name and one more string. Column 2 is compared with
 * the map id given to the constructor to colour the map label. When the adapter's filter runs,
 * SearchBoothFilterProvider supplies the new cursor, which CursorAdapter swaps in.
 */
package com.alsadex.modules.map.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.meditalger.R;
import com.alsadex.models.GEExhibitorBooth;
import com.alsadex.util2.CharCodec;

class SearchBoothAdapter extends CursorAdapter implements Filterable, StickyListHeadersAdapter {
    final SearchBoothDialog dialog;
    private Context context;
    private long currentMapId;
    private LayoutInflater inflater;

    /**
     * Returns a GEExhibitorBooth instead of the raw cursor. As a side effect, the cursor is moved
     * to position.
     */
    @Override
    public Object getItem(int position) {
        return getExhibitorBooth(position);
    }

    /**
     * Passing false as autoRequery means the cursor is not requeried when its data changes, so new
     * rows arrive only as a new cursor, such as one from the filter.
     */
    public SearchBoothAdapter(SearchBoothDialog dialog, Context context, Cursor cursor, long currentMapId) {
        super(context, cursor, false);
        this.dialog = dialog;
        this.context = context;
        this.currentMapId = currentMapId;
        this.inflater = LayoutInflater.from(context);
        setFilterQueryProvider(new SearchBoothFilterProvider(this, dialog));
    }

    /**
     * super.getItem moves the cursor to position first, so columns 0 to 6 are read from that row
     * and the cursor is left there.
     */
    public GEExhibitorBooth getExhibitorBooth(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        return new GEExhibitorBooth(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1)), Long.valueOf(cursor.getLong(2)), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.searchbooth_dialog_list_item, parent, false);
        RequestTag holder = new RequestTag(this);
        holder.exhibitorName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname));
        holder.boothName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname));
        holder.mapName = ((TextView) view.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname));
        view.setTag(holder);
        fillHolder(holder, cursor);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Recycled rows reuse the holder stored as the tag in newView, so only text and colour are
        // rewritten.
        fillHolder((RequestTag) view.getTag(), cursor);
    }

    /**
     * With currentMapId 4, a row whose column 2 is 7 gets the red label and a row with 4 gets the
     * normal colour. The else branch is needed because a recycled row may still be red from its
     * previous booth.
     */
    private void fillHolder(RequestTag requestTag, Cursor cursor) {
        requestTag.exhibitorName.setText(cursor.getString(3));
        requestTag.boothName.setText(cursor.getString(4));
        requestTag.mapName.setText(cursor.getString(5));
        // Booths located on another map than the current one are highlighted
        if (this.currentMapId != cursor.getLong(2))
            requestTag.mapName.setTextColor(this.dialog.getResources().getColor(R.color.holo_red_light));
        else
            requestTag.mapName.setTextColor(this.dialog.getResources().getColor(R.color.text_color_holo_light));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SearchBoothHeaderHolder holder;
        if (convertView == null) {
            // The background colour is set only when a header view is first inflated; recycled
            // headers keep it.
            convertView = this.inflater.inflate(R.layout.list_separator_search_booth_dialog, null);
            holder = new SearchBoothHeaderHolder(this);
            holder.headerText = ((TextView) convertView.findViewById(R.id.textView_list_separator));
            convertView.setTag(holder);
            convertView.setBackgroundColor(this.dialog.getResources().getColor(R.color.background_holo_light));
        } else {
            holder = (SearchBoothHeaderHolder) convertView.getTag();
        }
        // Read the exhibitor name of the requested row, then restore the cursor position
        int savedPosition = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(3);
        if (!TextUtils.isEmpty(name)) {
            // An empty or null exhibitor name gives a blank header instead of reading charAt(0).
            char c = CharCodec.toHeaderLetter(name.charAt(0));
            holder.headerText.setText("" + c);
        } else {
            holder.headerText.setText("");
        }
        getCursor().moveToPosition(savedPosition);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the same character getHeaderView shows, widened to long, so consecutive rows
        // with that letter share one sticky header; empty names give 0 and group together.
        char c;
        int savedPosition = getCursor().getPosition();
        getCursor().moveToPosition(position);
        String name = getCursor().getString(3);
        if (!TextUtils.isEmpty(name))
            c = CharCodec.toHeaderLetter(name.charAt(0));
        else
            c = '\0';
        getCursor().moveToPosition(savedPosition);
        return c;
    }
}
