/*
 * Schedule list adapter that groups rows under sticky headers by start hour. getHeaderId gives
 * rows the same id when their start dates format to the same hour string in the event time zone.
 * getHeaderView labels the header with the start time of the item at the requested position. Items
 * without a start date all share header id 0.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.util2.DateUtils2;

import java.util.List;

@TargetApi(8)
public class ScheduleDateAdapter extends ScheduleItemAdapter {

    private List<ScheduleItem> items;

    public ScheduleDateAdapter(GEBasicFragment fragment, List<ScheduleItem> items, DefaultTheme theme) {
        super(fragment.getRootFragment().getActivity(), theme, items);
        this.items = items;
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view;
            DateHeaderViewHolder holder;

            // Header views are recycled. A new one is the separator view, used directly as the
            // TextView, and its holder is stored as the tag.
            if (convertView == null) {
                view = createSeparatorView();
                holder = new DateHeaderViewHolder();
                holder.headerText = (TextView) view;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DateHeaderViewHolder) view.getTag();
            }

            ScheduleItem item = getScheduleItem(position);
            CharSequence headerText = DateUtils2.formatTime(item.getStartDate(), Application.getInstance().getEventTimeZone());
            holder.headerText.setText(headerText);
            return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Two items whose start dates give the same formatHour string get the same id, namely that
        // string's hashCode.
        return getScheduleItem(position).getStartDate() == null ? 0 : DateUtils2.formatHour(getScheduleItem(position).getStartDate(),
                Application.getInstance().getEventTimeZone()).hashCode();
    }
}
