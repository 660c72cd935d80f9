/*
 * Cursor-backed list adapter that builds one note row per record, themed by the DefaultTheme
 * instance. newView inflates a row once, caches its views in a ViewHolder stored as the view tag,
 * tints it and picks its background. bindView then reuses that holder to fill in the note name for
 * each cursor row. Only the name changes on each bind; icon tints and backgrounds stay as they
 * were set when the row was created.
 */
package com.alsadex.modules.lns.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.lns.base.LnsCursorAdapter;
import com.alsadex.modules.lns.list.LnsCursorReader;

public class NotesListAdapter extends LnsCursorAdapter implements StickyListHeadersAdapter {

    public NotesListAdapter(Context context, Cursor cursor) {
        super(context, cursor, DefaultTheme.getInstance());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The holder here is the one newView stored as the view tag.
        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.name.setText(LnsCursorReader.getName(cursor));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.lns_notes_list_item, viewGroup, false);

        ViewHolder holder = new ViewHolder();

        assert view != null;
        holder.name = (TextView) view.findViewById(R.id.textview_lns_notes_item_name);
        holder.audio = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_audio);
        holder.note5 = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_note5);
        holder.writtenNote = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_writtennote);
        holder.video = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_video);
        holder.stabilo = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_stabilo);
        holder.camera = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_camera);
        holder.iconsContainer = view.findViewById(R.id.linearlayout_lns_notes_item_iconscontainer);
        view.setTag(holder);

        holder.name.setTextColor(design.getTextColor());

        // The name's paint filter is copied to all six icons so they match the text; a null filter
        // leaves them untinted.
        ColorFilter cf = holder.name.getPaint().getColorFilter();
        holder.stabilo.setColorFilter(cf);
        holder.writtenNote.setColorFilter(cf);
        holder.camera.setColorFilter(cf);
        holder.audio.setColorFilter(cf);
        holder.video.setColorFilter(cf);
        holder.note5.setColorFilter(cf);

        Drawable selector = null;
        // The row type is read at the cursor's current position, which is the row being created.
        // Type 0 gives the even-row selector, 1 the odd-row one and 2 the check selector; any
        // other type leaves the background null.
        int position = cursor.getPosition();
        switch (getItemViewType(position)) {
            case 0:
                selector = design.createEvenRowSelector();
                break;
            case 1:
                selector = design.createOddRowSelector();
                break;
            case 2:
                selector = design.createCheckSelector();
                break;
        }
        view.setBackgroundDrawable(selector);

        return view;
    }
}
