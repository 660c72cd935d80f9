/*
 * Schedule list adapter that groups rows under sticky headers by location. Rows whose location
 * strings are equal share a header id, the hashCode of that string. The header text is the
 * location of the item at the requested position. Items with a null or empty location all share
 * header id 0 and get a blank header. Rows themselves are built by the base class, so grouping
 * works only when the list is ordered with each location's items next to each other.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.List;

@TargetApi(8)
public class ScheduleLocationAdapter extends ScheduleItemAdapter {

    private List<ScheduleItem> items;
    private LayoutInflater inflater;

    private DefaultTheme theme;

    /**
     * The base class receives the list, theme and activity and uses its own copies to build and
     * bind rows. The fields set here are separate from those.
     */
    public ScheduleLocationAdapter(GEBasicFragment fragment, List<ScheduleItem> items, DefaultTheme theme) {
        super(fragment.getRootFragment().getActivity(), theme, items);
        this.items = items;
        this.theme = theme;
        // Any exception while getting the fragment's activity or inflater service is swallowed,
        // which leaves the inflater field null.
        try {
            this.fragment = fragment;
            this.inflater = (LayoutInflater) fragment.getRootFragment().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
        }
    }

    @Override
    public ScheduleItem getScheduleItem(int position) {
        return super.getScheduleItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getScheduleItem(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view;
        LocationHeaderViewHolder holder;

        if (convertView == null) {
            // The separator view is used directly as the header's TextView, and its holder is kept
            // in the tag so recycled headers skip the lookup.
            view = createSeparatorView();
            holder = new LocationHeaderViewHolder();
            holder.locationText = (TextView) view;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LocationHeaderViewHolder) view.getTag();
        }

        ScheduleItem item = getScheduleItem(position);
        // Text is set to the location when it is non-empty, and cleared otherwise so a recycled
        // header does not keep the text it had before.
        if (item.getLocation() != null && item.getLocation().length() != 0) {
            holder.locationText.setText(item.getLocation());
        } else {
            holder.locationText.setText("");
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Example: two items located in "Hall B" both get "Hall B".hashCode() and share a header.
        // A null or empty location gives 0.
        return getScheduleItem(position).getLocation() == null ||
                getScheduleItem(position).getLocation().length() == 0 ? 0 : getScheduleItem(position).getLocation().hashCode();
    }
}
