/*
 * Binds a list of ExternalEvent rows, each with title, date range, icon and a DotProgressBar
 * showing that event's download state. getView fills a row and registers it in viewCache under its
 * event id. updateProgress records a value in progressMap and calls refreshItem, which redraws
 * only the cached row for that event without rebinding the list. updateViewState reads both
 * progressMap and EventDataInitializer to choose one of four states: busy with clicks swallowed,
 * finished, idle, or loading (indeterminate or a percentage).
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.meditalger.R;
import com.alsadex.models.ExternalEvent;
import com.alsadex.update.EventDataInitializer;
import com.alsadex.util2.DateUtils2;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

public class EventsListAdapter extends BaseAdapter {
    /**
     * Static and replaced by every constructor call, so all instances use the inflater of the most
     * recently built adapter.
     */
    protected static LayoutInflater inflater = null;
    private Context context;
    protected List<ExternalEvent> events;
    /**
     * Maps an event id to the row view last bound to it, letting refreshItem reach a visible row
     * directly.
     */
    private android.support.v4.util.LongSparseArray<View> viewCache = new android.support.v4.util.LongSparseArray<View>();
    /**
     * Keyed by the event id cast to int. -3 means busy, -1 indeterminate, 0..100 a percentage. A
     * missing entry reads as -2 (idle).
     */
    private SparseIntArray progressMap;

	@Override
	public Object getItem(int position) {
		return this.getEvent(position);
	}
	
    public EventsListAdapter(Context context, List<ExternalEvent> events) {
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.events = events;
        progressMap = new SparseIntArray();
        this.context = context;
    }

    public int getCount() {
        // A null list is shown as an empty list.
        return events == null ? 0 : events.size();
    }

    public ExternalEvent getEvent(int i) {
        return events.get(i);
    }

    public long getItemId(int i) {
        return events.get(i).getId();
    }

    public View getView(int position, View v, ViewGroup parent) {
		final EventViewHolder holder;
		if (v == null) {
			// A holder is created only when a view is inflated. It is stored as the tag and reused
			// when the view is recycled, so setMax(100) runs once per view.
			v = inflater.inflate(R.layout.eventslist_items, null);
            holder = new EventViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.titreEventList);
            holder.imageView = (ImageView) v.findViewById(R.id.imgEventList);
            holder.dateView = (TextView) v.findViewById(R.id.dateEventList);
            holder.placeView = (TextView) v.findViewById(R.id.lieuEventList);
            holder.progressBar = (DotProgressBar) v.findViewById(R.id.dotprogressbar);
            holder.rootView = v;
            v.setTag(holder);
			holder.progressBar.setMax(100);
		} else {
			holder = (EventViewHolder)v.getTag();
		}
		
		final ExternalEvent event = this.events.get(position);
		final long eventId = event.getEventId();


		// Registered before the rebind check so the row is reachable from refreshItem even when it
		// already showed this event.
		viewCache.put(eventId, v);

        // Text, date and icon are reloaded only when a recycled row held a different event.
        // Rebinding the same event only refreshes its progress state.
        if (eventId != holder.eventId) {
            // Drops the old event's mapping so a later progress update for that event does not
            // repaint a row now showing another one.
            if (holder.eventId >= 0)
                viewCache.delete(holder.eventId);
            holder.progressBar.reset();
            holder.titleView.setText(event.getName());
            final TimeZone tz = TimeZone.getTimeZone("GMT");
            // When either bound is null, the date view is cleared.
            if (event.getStart() != null && event.getEnd() != null) {
                holder.dateView.setText(DateUtils2.formatDateRange(event.getStart(), event.getEnd(), tz));
            } else {
                holder.dateView.setText("");
            }
            // With no icon, any pending Picasso load is cancelled so an image still loading for
            // the row's previous event cannot land in it.
            if (TextUtils.isEmpty(event.getIcon())) {
                PicassoHolder.getPicasso(context).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            } else {
                PicassoHolder.getPicasso(context).load(event.getIcon()).placeholder(R.drawable.img_empty).into(holder.imageView);
            }
        }

        // Runs before holder.eventId is updated. So hide/showProgress receive false when the row
        // has just been bound to this event and true when refreshing the same event.
        updateViewState(holder, eventId);

		holder.eventId = eventId;
		return v;
	}

    @Override
    public boolean hasStableIds() {
        return true;
    }
	
	/**
	 * Does nothing when no row is cached for the event; the next getView picks up the new
	 * progressMap value.
	 */
	private void refreshItem(long eventId) {
		View v = viewCache.get(eventId, null);
		if (v != null) {
            EventViewHolder holder = (EventViewHolder) v.getTag();
            updateViewState(holder, eventId);
        }
	}

    private void updateViewState(EventViewHolder holder, long eventId) {
        // Example: no entry gives -2 (idle), updateProgress(id, 40) gives a 40% bar, and
        // updateProgress(id, 101) removes the entry, returning to -2.
        int progress = progressMap.get((int)eventId, -2);
        // Any state other than -3 removes the swallowing listener left from an earlier busy state.
        // Otherwise the row would keep consuming taps.
        if (progress != -3) {
            holder.rootView.setOnClickListener(null);
            holder.rootView.setClickable(false);
        }
        if (progress == -3) {
            // In progress
            holder.progressBar.setIndeterminate(true);
            // A click listener on the row consumes taps, so the list's item click does not fire
            // while busy.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallow event
                }
            });
        } else if (EventDataInitializer.getInstance().hasEventData(eventId)){
            // Finished
            holder.progressBar.hideProgress(holder.eventId == eventId);
            holder.progressBar.setEnded(true);
            holder.progressBar.stopAnimation();
            holder.rootView.setClickable(false);
        } else {
            holder.progressBar.setEnded(false);
            // Not in progress
            if (progress == -2) {
                // Idle
                holder.progressBar.stopAnimation();
                holder.progressBar.hideProgress(holder.eventId == eventId);
                holder.progressBar.setProgress(0);
            } else {
                // In progress
                holder.progressBar.showProgress(holder.eventId == eventId);
                // -1 is the value cancelDownload stores.
                if (progress == -1) {
                    holder.progressBar.setIndeterminate(true);
                    holder.progressBar.setProgress(0);
                } else {
                    if (holder.progressBar.isIndeterminateMode()) {
                        holder.progressBar.setIndeterminate(false);
                    }
                    holder.progressBar.setProgress(progress);
                }
            }
        }
    }
	
	/**
	 * Requires a view whose tag is an EventViewHolder. It stores -1 and shows the bar but does not
	 * call refreshItem.
	 */
	public void cancelDownload(View v) {
		EventViewHolder holder = (EventViewHolder) v.getTag();
		
		progressMap.put((int)holder.eventId, -1);
		holder.progressBar.showProgress(true);
	}
    /**
     * A previous greenDAO LazyList is closed here unless already closed. It must not be used after
     * being replaced.
     */
    public void setEvents(List<ExternalEvent> events) {
        if (this.events != null) {
            if (this.events instanceof LazyList) {
                if (!((LazyList<ExternalEvent>) this.events).isClosed()) {
                    ((LazyList<ExternalEvent>) this.events).close();
                }
            }
        }
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Any value above 100 clears the event's entry, so the row falls back to the finished or idle
     * state.
     */
    public void updateProgress(long eventId, int progress) {
        if (progress > 100) {
            progressMap.delete((int)eventId);
        } else {
            progressMap.put((int)eventId, progress);
        }
        refreshItem(eventId);
    }
}
