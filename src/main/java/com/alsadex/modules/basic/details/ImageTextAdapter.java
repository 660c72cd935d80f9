/*
 * Adapts a list of ActionItem objects to rows that show each title with its icon on the left.
 * getView inflates a row once and keeps its label in a ViewHolder tag. Recycled rows are rebound
 * from that holder.
 */
package com.alsadex.modules.basic.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.common.menu.ActionItem;
import com.alsadex.meditalger.R;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {

    private Context context;
    private List<ActionItem> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ImageTextAdapter(Context context, List<ActionItem> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItemAt does no bounds check.
        return (items == null) ? 0 : items.size();
    }

    public ActionItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle.
        if (convertView == null) {
            holder = new ViewHolder(this);
            view = inflater.inflate(R.layout.item_image_text, parent, false);
            // The item layout is the label itself
            holder.label = (TextView) view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ActionItem calL = getItemAt(position);
        holder.label.setText(calL.getTitle());
        Drawable img = calL.getIcon() != null ? calL.getIcon() : null;

        // A null icon clears any drawable left over from a recycled row.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        return view;
    }

}
