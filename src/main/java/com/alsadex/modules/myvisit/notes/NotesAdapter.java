/*
 * Turns a list of EventInfo items into list rows, one row per item. A row is inflated once, its
 * child views are cached in a NoteViewHolder kept as the view's tag, and that holder is reused
 * when the list hands back a recycled row. Each row shows the title and non-empty descriptions of
 * the item's first visit entry, in the visit theme's text color. Rows get alternating background
 * selectors by position. setItems swaps in a new list, closing the old one first when it is
 * Closeable, then triggers a redraw.
 */
package com.alsadex.modules.myvisit.notes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.VisitTheme;
import com.alsadex.entities.EventInfo;
import com.alsadex.entities.Visit2;
import com.alsadex.meditalger.R;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class NotesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<? extends EventInfo> items;
    private DefaultTheme theme;

    @Override
    public Object getItem(int i) {
        return itemAt(i);
    }

    public NotesAdapter(Activity activity, List<? extends EventInfo> group, DefaultTheme theme) {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        items = group;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    public EventInfo itemAt(int position) {
        // getItem delegates here; a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so IDs are not stable across setItems.
        return position;
    }

    public void setItems(List<? extends EventInfo> items) {
        // The old list is released before it is replaced; a close failure is only printed, and the
        // replacement still happens.
        if (this.items != null && this.items instanceof Closeable) {
            try {
                ((Closeable) this.items).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        if(convertView == null){
            // Inflated without a parent; the holder is built only for new rows.
            convertView = inflater.inflate(R.layout.noteslist_items, null);

            holder = new NoteViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.textView_noteslist_item_name);
            holder.descriptionsLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_noteslist_item_descs);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.imageView_noteslist_item_star);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.imageView_noteslist_item_edit);
            holder.audioIcon = (ImageView) convertView.findViewById(R.id.imageView_noteslist_item_audio);

            convertView.setTag(holder);
        }
        else{
            // A recycled row carries the holder that was attached when it was first inflated.
            holder=(NoteViewHolder) convertView.getTag();
        }
        
        int textColor = VisitTheme.getVisitInstance().getTextColor();
       
        EventInfo info;

		// A position past the end of the list returns null instead of throwing.
		try {
			info = items.get(position);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
        
        // Assumes every item has at least one visit entry.
        Visit2 visit = (Visit2) info.getVisit().get(0);

        holder.titleView.setText(visit.getTitle());
        holder.titleView.setTextColor(textColor);
        
        // A recycled row still holds the previous item's description views, so they are cleared
        // before refilling.
        holder.descriptionsLayout.removeAllViews();

        String[] descriptions = visit.getDescriptions();
        
        // A null or empty array hides the layout. Null or empty strings are skipped inside the
        // loop, so an array holding only "" leaves the layout visible but empty.
        if (descriptions != null && descriptions.length > 0) {
            holder.descriptionsLayout.setVisibility(View.VISIBLE);
            for (String desc : descriptions) {
                if (desc != null && desc.length() > 0) {
                    TextView tv = (TextView) inflater.inflate(R.layout.textview_template, null);
                    tv.setTextColor(textColor);
                    tv.setText(desc);
                    holder.descriptionsLayout.addView(tv);
                }
            }
        }
        else {
            holder.descriptionsLayout.setVisibility(View.GONE);
        }
        
        // Position 0, the first row, gets the odd-row selector; position 1 gets the even one, and
        // so on.
        if(position % 2 == 1){
    		convertView.setBackgroundDrawable(theme.createEvenRowSelector());
    	}else{
    		convertView.setBackgroundDrawable(theme.createOddRowSelector());
    	}

        return convertView;
    }
}
