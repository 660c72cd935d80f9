/*
 * Base adapter for schedule rows in a sectioned, sticky-header list, and subclasses supply the
 * header grouping. It holds the current item list and inflates schedule_list_item rows whose views
 * are cached in a ScheduleItemViewHolder tag. Each row is bound with the name, location and time
 * range. Alternating positions get different background selectors. Rows are dimmed or marked
 * depending on whether the item has finished or is ongoing at the current time. applyItem replaces
 * the list and closes a previous greenDAO LazyList.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.ColoredDot;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.ScheduleItem;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.util2.DateUtils2;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

public abstract class ScheduleItemAdapter extends SectionedVisitAdapter {

    /**
     * Rows, counts and positions all read from this list, and applyItem replaces it. A null list
     * gives a count of 0.
     */
    private List<ScheduleItem> items;
    private LayoutInflater inflater;
    private DefaultTheme theme;

    public ScheduleItemAdapter(Activity activity, DefaultTheme theme, List<ScheduleItem> items) {
        super(activity, theme);
        this.items = items;
        this.theme = theme;
        if (activity != null) {
            inflater = LayoutInflater.from(activity);
        }
    }

    @Override
    public void applyItem(Object newItem) {
        // A previous LazyList still open is closed before being replaced, releasing what it keeps
        // open. Errors while closing are ignored so the swap still happens.
        if (this.items != null && items instanceof LazyList && !((LazyList) items).isClosed()) {
            try {
                ((LazyList) items).close();
            } catch (Exception e) {
            }
        }
        // The new data must be a List of ScheduleItem. The cast is unchecked, and
        // notifyDataSetChanged redraws the rows from it.
        this.items = (List<ScheduleItem>) newItem;
        this.notifyDataSetChanged();
    }

    /**
     * Compares the item's dates with the current time. Example with start 10:00 and end 11:00: at
     * 9:00 the item is PENDING, at 10:30 ONGOING, and at 11:30 FINISHED. A start exactly equal to
     * now is not PENDING, and an end exactly equal to now is FINISHED. A null start gives UNKNOWN,
     * and a null end after the start gives ONGOING.
     */
    private ScheduleStatus getStatus(ScheduleItem schedule) {
        long current = System.currentTimeMillis();
        if (schedule.getStartDate() == null) {
            return ScheduleStatus.UNKNOWN;
        } else if (schedule.getStartDate().getTime() > current) {
            return ScheduleStatus.PENDING;
        } else {
            if (schedule.getEndDate() == null || schedule.getEndDate().getTime() > current) {
                return ScheduleStatus.ONGOING;
            } else {
                return ScheduleStatus.FINISHED;
            }
        }
    }

    public ScheduleItem getScheduleItem(int position) {
        return items.get(position);
    }

    /**
     * The id is the position itself, so ids do not follow an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getScheduleItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and colored only when a row is first inflated. Recycled rows reuse
        // the holder from the tag, and bindView refreshes the content.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.schedule_list_item, null);
            ScheduleItemViewHolder holder = new ScheduleItemViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.textView_item_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.textView_item_desc1);
            holder.detailView = (TextView) convertView.findViewById(R.id.textView_item_desc2);
            holder.starView = (FlipImageView) convertView.findViewById(R.id.checkBox_star);
            holder.colorDot = (ColoredDot) convertView.findViewById(R.id.colored_dot);
            holder.rootView = convertView;

            int textColor = theme.getTextColor();
            holder.titleView.setTextColor(textColor);
            holder.starView.setColorFilter(textColor);
            holder.descriptionView.setTextColor(textColor);
            holder.detailView.setTextColor(textColor);
            holder.colorDot.setColor(theme.getActionBarColor());

            convertView.setTag(holder);
        }

        bindView(position, convertView);
        return convertView;
    }

    public void bindView(int position, View view) {
        ScheduleItem scheduleItem = items.get(position);
        ScheduleItemViewHolder holder = (ScheduleItemViewHolder) view.getTag();
        holder.titleView.setText(scheduleItem.getName());
        // The title color is set again on every bind, unlike the other text colors, which are set
        // only at inflation.
        int textColor = theme.getTextColor();
        holder.titleView.setTextColor(textColor);

        bindVisit(holder.starView, scheduleItem);

        // An empty or null location hides the description line instead of showing blank text.
        if (scheduleItem.getLocation() != null && scheduleItem.getLocation().length() > 0) {
            holder.descriptionView.setText(scheduleItem.getLocation());
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        // The time range is shown whenever a start date exists, even when the end date is null.
        if (scheduleItem.getStartDate() != null) {
            TimeZone eventTimeZone = Application.getInstance().getEventTimeZone();
            String time = DateUtils2.formatTimeRange(scheduleItem.getStartDate(), scheduleItem.getEndDate(), eventTimeZone);
            holder.detailView.setText(time);
            holder.detailView.setVisibility(View.VISIBLE);
        } else {
            holder.detailView.setVisibility(View.GONE);
        }

        // Gestion de l'arrière plan en fonction de la pair/impair et du thème.
        if (position % 2 == 1) {
            // Counting rows from one, position 0 is the first (odd) row and gets the odd selector,
            // and position 1 gets the even one. A fresh selector is set on each bind, so the alpha
            // set below applies to the new drawable.
            view.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            view.setBackgroundDrawable(theme.createOddRowSelector());
        }

        // Gestion de la visibilité du point coloré et de la transparence en fonction de l'état.
        ScheduleStatus sStatus = getStatus(scheduleItem);
        // Only ONGOING items show the colored dot, and only FINISHED rows are dimmed to 0.7. The
        // default branch does nothing.
        switch (sStatus) {
        case FINISHED: {
            holder.colorDot.setVisibility(View.INVISIBLE);
            setRowAlpha(holder, 0.7f);
            break;
        }
        case PENDING: {
            holder.colorDot.setVisibility(View.INVISIBLE);
            setRowAlpha(holder, 1f);
            break;
        }
        case ONGOING: {
            holder.colorDot.setVisibility(View.VISIBLE);
            setRowAlpha(holder, 1f);
            break;
        }
        case UNKNOWN: {
            holder.colorDot.setVisibility(View.INVISIBLE);
            setRowAlpha(holder, 1f);
            break;
        }
        default: {
        }
        }
    }

    public void setRowAlpha(ScheduleItemViewHolder holder, float alpha) {
        ViewHelper.setAlpha(holder.titleView, alpha);
        ViewHelper.setAlpha(holder.descriptionView, alpha);
        ViewHelper.setAlpha(holder.detailView, alpha);
        // The background alpha is scaled to 0..255. For example, 0.7 gives (int) 178.5 = 178 and 1
        // gives 255. The star and the dot are not dimmed.
        int bgAlpha = (int) (255 * alpha);
        holder.rootView.getBackground().setAlpha(bgAlpha);
    }
}
