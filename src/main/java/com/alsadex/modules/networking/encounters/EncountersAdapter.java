/*
 * Fills a ListView with one row per encounter, showing its name, its non-empty descriptions as
 * extra text lines, and a delete icon. Each row is inflated once and then reused through a
 * ViewHolder kept in the view's tag. Text colors and alternating row backgrounds come from the
 * theme. The list can be swapped out, and DeleteAnimationListener shares it and removes entries
 * from it directly.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class EncountersAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-private so the delete listener can remove entries from it; it may be null, which
     * getCount reports as zero rows.
     */
    List<Encounter> encounters;
    private NetworkingEncountersFragment fragment;
    private DefaultTheme theme;

    public EncountersAdapter(NetworkingEncountersFragment fragment, List<Encounter> encounters, DefaultTheme theme) {
        this.encounters = encounters;
        this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return encounters == null ? 0 : encounters.size();
    }

    @Override
    public Object getItem(int position) {
        return getEncounter(position);
    }

    public Encounter getEncounter(int position) {
        return encounters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier encounter is removed.
        return position;
    }

    @Override
    public View getView(int position, View reuturnedView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;
        // A null view means there is nothing to recycle, so the row is inflated and its child
        // lookups cached in a holder; otherwise the cached holder is reused.
        if (reuturnedView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.encounterslist_items, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.textView_encounterslist_item_name);
            viewHolder.descriptionsLayout = (LinearLayout) view.findViewById(R.id.linearLayout_encounterslist_item_descs);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.imageView_encounterslist_item_delete);
            view.setTag(viewHolder);
        } else {
            view = reuturnedView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final Encounter encounter = encounters.get(position);

        // name
        viewHolder.nameView.setText(encounter.getName());
        viewHolder.nameView.setTextColor(theme.getTextColor());
        viewHolder.nameView.setSingleLine();

        // descriptions
        viewHolder.descriptionsLayout.removeAllViews();
        // The layout was cleared just above because a recycled row still holds the previous
        // encounter's lines; a null or empty array hides the layout entirely.
        String[] descriptions = encounter.getDescriptions();
        if (descriptions != null && descriptions.length > 0) {
            viewHolder.descriptionsLayout.setVisibility(View.VISIBLE);
            for (String d : descriptions) {
                // Null or empty entries are skipped, so an array of only blanks leaves the layout
                // visible but empty.
                if (d == null || d.length() <= 0)
                    continue;
                TextView nextView = (TextView) inflater.inflate(R.layout.textview_template,
                        parent, false);
                nextView.setText(d);
                nextView.setTextColor(theme.getTextColor());
                nextView.setSingleLine();
                viewHolder.descriptionsLayout.addView(nextView);
            }
        } else {
            viewHolder.descriptionsLayout.setVisibility(View.GONE);
        }

        // delete
        viewHolder.deleteView
                .setOnClickListener(new DeleteClickListener(this, view, encounter));

        // row selector
        if (position % 2 == 1) {
            // Positions are zero-based, so position 1, the second row on screen, takes the even
            // selector and position 0 takes the odd one.
            view.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            view.setBackgroundDrawable(theme.createOddRowSelector());
        }
        return view;
    }

    public void setEncounters(List<Encounter> encounters) {
        // The previous list is closed before it is dropped if it implements Closeable; a close
        // failure is only logged, and the new list is still installed.
        if (this.encounters != null && this.encounters instanceof Closeable) {
            try {
                ((Closeable) this.encounters).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.encounters = encounters;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameView;
        ImageView deleteView;
        LinearLayout descriptionsLayout;
    }

}
