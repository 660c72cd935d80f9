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

/**
 * Shows booth rows from a cursor: three ids, then exhibitor name, booth name, map name and one
 * more string. Sticky headers group the rows by the section char of the exhibitor name.
 */
class SearchBoothAdapter extends CursorAdapter implements Filterable, StickyListHeadersAdapter {
    final SearchBoothDialog dialog;
    private Context context;
    private long currentMapId;
    private LayoutInflater inflater;

    /**
     * Returns a GEExhibitorBooth instead of the raw cursor. As a side effect, the cursor is moved
     * to paramInt.
     */
    @Override
    public Object getItem(int paramInt) {
        return getExhibitorBooth(paramInt);
    }

    /**
     * Passing false means the cursor is not requeried automatically when its content changes.
     */
    public SearchBoothAdapter(SearchBoothDialog paramSearchBoothDialog, Context paramContext, Cursor paramCursor, long paramLong) {
        super(paramContext, paramCursor, false);
        this.dialog = paramSearchBoothDialog;
        this.context = paramContext;
        this.currentMapId = paramLong;
        this.inflater = LayoutInflater.from(paramContext);
        setFilterQueryProvider(new SearchBoothFilterProvider(this, paramSearchBoothDialog));
    }

    /**
     * The column order here must match the GEExhibitorBooth constructor. Column 2 is the map id
     * that is compared with currentMapId.
     */
    public GEExhibitorBooth getExhibitorBooth(int paramInt) {
        Cursor localCursor = (Cursor) super.getItem(paramInt);
        return new GEExhibitorBooth(Long.valueOf(localCursor.getLong(0)), Long.valueOf(localCursor.getLong(1)), Long.valueOf(localCursor.getLong(2)), localCursor.getString(3), localCursor.getString(4), localCursor.getString(5), localCursor.getString(6));
    }

    @Override
    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        View localView = this.inflater.inflate(R.layout.searchbooth_dialog_list_item, paramViewGroup, false);
        RequestTag localRequestTag = new RequestTag(this);
        localRequestTag.exhibitorName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_exhibname));
        localRequestTag.boothName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_boothname));
        localRequestTag.mapName = ((TextView) localView.findViewById(R.id.textview_searchbooth_dialog_list_item_mapname));
        localView.setTag(localRequestTag);
        fillHolder(localRequestTag, paramCursor);
        return localView;
    }

    @Override
    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
        fillHolder((RequestTag) paramView.getTag(), paramCursor);
    }

    /**
     * The colour is set in both branches because row views are recycled. Otherwise a reused row
     * would keep the colour of the booth it showed before.
     */
    private void fillHolder(RequestTag requestTag, Cursor paramCursor) {
        requestTag.exhibitorName.setText(paramCursor.getString(3));
        requestTag.boothName.setText(paramCursor.getString(4));
        requestTag.mapName.setText(paramCursor.getString(5));
        // Booths located on another map than the current one are highlighted
        if (this.currentMapId != paramCursor.getLong(2))
            requestTag.mapName.setTextColor(this.dialog.getResources().getColor(R.color.holo_red_light));
        else
            requestTag.mapName.setTextColor(this.dialog.getResources().getColor(R.color.text_color_holo_light));
    }

    /**
     * The header text must come from the same char as getHeaderId. A null or empty exhibitor name
     * gives an empty header.
     */
    @Override
    public View getHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        SearchBoothHeaderHolder localSearchBoothHeaderHolder;
        if (paramView == null) {
            paramView = this.inflater.inflate(R.layout.list_separator_search_booth_dialog, null);
            localSearchBoothHeaderHolder = new SearchBoothHeaderHolder(this);
            localSearchBoothHeaderHolder.headerText = ((TextView) paramView.findViewById(R.id.textView_list_separator));
            paramView.setTag(localSearchBoothHeaderHolder);
            paramView.setBackgroundColor(this.dialog.getResources().getColor(R.color.background_holo_light));
        } else {
            localSearchBoothHeaderHolder = (SearchBoothHeaderHolder) paramView.getTag();
        }
        // Read the exhibitor name of the requested row, then restore the cursor position
        int i = getCursor().getPosition();
        getCursor().moveToPosition(paramInt);
        String str = getCursor().getString(3);
        if (!TextUtils.isEmpty(str)) {
            char c = CharCodec.toHeaderLetter(str.charAt(0));
            localSearchBoothHeaderHolder.headerText.setText("" + c);
        } else {
            localSearchBoothHeaderHolder.headerText.setText("");
        }
        getCursor().moveToPosition(i);
        return paramView;
    }

    /**
     * Only adjacent rows with equal ids share a header, so the cursor should be ordered by
     * exhibitor name. An empty name gives id 0.
     */
    @Override
    public long getHeaderId(int paramInt) {
        char c;
        int i = getCursor().getPosition();
        getCursor().moveToPosition(paramInt);
        String str = getCursor().getString(3);
        if (!TextUtils.isEmpty(str))
            c = CharCodec.toHeaderLetter(str.charAt(0));
        else
            c = '\0';
        getCursor().moveToPosition(i);
        return c;
    }
}
