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

/**
 * Holds the same rows as SearchBoothAdapter, but groups them under sticky headers by the
 * upper-cased map name from column 5.
 */
class SearchBoothByMapAdapter extends CursorAdapter implements StickyListHeadersAdapter {
    final SearchBoothDialog dialog;
    private Context context;
    private long currentMapId;
    private LayoutInflater inflater;

    /**
     * Returns a GEExhibitorBooth rather than the cursor. The call also moves the cursor to
     * paramInt.
     */
    @Override
    public Object getItem(int paramInt) {
        return getExhibitorBooth(paramInt);
    }

    /**
     * The filter provider runs the same searchExhibitorsByPlan query as SearchBoothAdapter.
     * Passing false disables automatic requery.
     */
    public SearchBoothByMapAdapter(SearchBoothDialog paramSearchBoothDialog, Context paramContext, Cursor paramCursor, long paramLong) {
        super(paramContext, paramCursor, false);
        this.dialog = paramSearchBoothDialog;
        this.context = paramContext;
        this.currentMapId = paramLong;
        this.inflater = LayoutInflater.from(paramContext);
        setFilterQueryProvider(new SearchBoothByMapFilterProvider(this, paramSearchBoothDialog));
    }

    /**
     * The column order must match the GEExhibitorBooth constructor. Column 2 is the booth's map
     * id.
     */
    public GEExhibitorBooth getExhibitorBooth(int paramInt) {
        Cursor localCursor = (Cursor) super.getItem(paramInt);
        return new GEExhibitorBooth(Long.valueOf(localCursor.getLong(0)), Long.valueOf(localCursor.getLong(1)), Long.valueOf(localCursor.getLong(2)), localCursor.getString(3), localCursor.getString(4), localCursor.getString(5), localCursor.getString(6));
    }

    @Override
    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        View localView = this.inflater.inflate(R.layout.searchbooth_dialog_list_item, paramViewGroup, false);
        ItemViewHolder localItemViewHolder = new ItemViewHolder(this);
        localItemViewHolder.exhibitorName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname));
        localItemViewHolder.boothName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname));
        localItemViewHolder.mapName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname));
        localView.setTag(localItemViewHolder);
        fillHolder(localItemViewHolder, paramCursor);
        return localView;
    }

    @Override
    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
        fillHolder((ItemViewHolder) paramView.getTag(), paramCursor);
    }

    /**
     * Both colour branches are needed because recycled rows would otherwise keep the previous
     * row's colour.
     */
    private void fillHolder(ItemViewHolder paramClubSearchViewHolder, Cursor paramCursor) {
        paramClubSearchViewHolder.exhibitorName.setText(paramCursor.getString(3));
        paramClubSearchViewHolder.boothName.setText(paramCursor.getString(4));
        paramClubSearchViewHolder.mapName.setText(paramCursor.getString(5));
        // Booths located on another map than the current one are highlighted
        if (this.currentMapId != paramCursor.getLong(2))
            paramClubSearchViewHolder.mapName.setTextColor(this.dialog.getResources().getColor(R.color.holo_red_light));
        else
            paramClubSearchViewHolder.mapName.setTextColor(this.dialog.getResources().getColor(R.color.text_color_holo_light));
    }

    /**
     * The text and getHeaderId both upper-case the name with the default locale, so names
     * differing only in case share a header.
     */
    @Override
    public View getHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        HeaderViewHolder localHeaderViewHolder;
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.list_separator_search_booth_dialog, null);
            localHeaderViewHolder = new HeaderViewHolder(this);
            localHeaderViewHolder.headerText = ((TextView) paramView.findViewById(R.id.textView_list_separator));
            paramView.setTag(localHeaderViewHolder);
            paramView.setBackgroundColor(this.dialog.getResources().getColor(R.color.background_holo_light));
        } else {
            localHeaderViewHolder = (HeaderViewHolder) paramView.getTag();
        }
        // Read the map name of the requested row, then restore the cursor position
        int i = getCursor().getPosition();
        getCursor().moveToPosition(paramInt);
        String str = getCursor().getString(5);
        if (!TextUtils.isEmpty(str)) {
            str = str.toUpperCase();
            localHeaderViewHolder.headerText.setText(str);
        } else {
            localHeaderViewHolder.headerText.setText("");
        }
        getCursor().moveToPosition(i);
        return paramView;
    }

    /**
     * The id is the hash of the upper-cased map name, or 0 when the name is empty. Only adjacent
     * equal ids merge, so rows should be ordered by map name.
     */
    @Override
    public long getHeaderId(int paramInt) {
        long l = 0L;
        int i = getCursor().getPosition();
        getCursor().moveToPosition(paramInt);
        String str = getCursor().getString(5);
        if (!TextUtils.isEmpty(str))
            l = str.toUpperCase().hashCode();
        getCursor().moveToPosition(i);
        return l;
    }
}
