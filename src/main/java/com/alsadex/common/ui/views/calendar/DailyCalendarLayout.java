/*
 * setEvents turns each event with a start date into a slot of minutes within the day shown and
 * gives it the first free column. It then adds one text view per event and stores the slot in the
 * view's tag. onMeasure sizes each child from its slot's duration and the shared column width.
 * onLayout places it from the slot's start and column. onDraw paints the hour grid behind them.
 * The day must be set through setCurrentTabDate before any events can show; events given earlier
 * are kept and laid out once the day arrives.
 */
package com.alsadex.common.ui.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.models.MyAgendaEvent;
import com.alsadex.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One day of an agenda: a column of 24 hour rows (the calendar grid, with its hour labels) and
 * the day's events laid over it as blocks from their start to their end. Events running past
 * midnight are cut at the day's bounds; overlapping events share the width side by side.
 */
public class DailyCalendarLayout extends ViewGroup {

    /**
     * The grid always spans 24 rows, so any day the calendar's time zone makes 23 or 25 hours long
     * is still drawn with 24.
     */
    private static final int HOURS = 24;
    /**
     * Shortest block, in minutes, so that events with no end or a very short span stay tall enough
     * to read and tap.
     */
    private static final int MIN_MINUTES = 30;

    private final int hourHeight;
    private final int labelWidth;
    private final Paint linePaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Midnight starting the day shown, in the time zone of the date given. */
    private Calendar day;
    /**
     * The caller's list is kept as given; setCurrentTabDate rebuilds the views from it when the
     * day changes.
     */
    private List<MyAgendaEvent> events = new ArrayList<MyAgendaEvent>();
    private OnEventClickListener listener;
    private boolean calendarVisible = true;
    /**
     * Number of columns used by the widest overlap of the day; every block gets the width of one
     * column, even blocks that overlap nothing.
     */
    private int columnCount = 1;

    public DailyCalendarLayout(Context context) {
        this(context, null);
    }

    public DailyCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the hour grid would never be painted.
        setWillNotDraw(false);
        hourHeight = dp(60);
        labelWidth = dp(52);
        linePaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The day shown: the calendar's date in its own time zone.
     */
    public void setCurrentTabDate(Calendar date) {
        // Cloned so that zeroing the time fields leaves the caller's calendar untouched.
        day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Rebuilds the blocks against the new midnight; events given before any day was set appear
        // here for the first time.
        setEvents(events);
    }

    public void setEvents(List<MyAgendaEvent> newEvents) {
        events = newEvents == null ? new ArrayList<MyAgendaEvent>() : newEvents;
        removeAllViews();
        // Without a day no minute can be computed, so the events are only stored and no views are
        // added.
        if (day == null) {
            return;
        }

        List<int[]> slots = new ArrayList<int[]>();
        List<MyAgendaEvent> shown = new ArrayList<MyAgendaEvent>();
        for (MyAgendaEvent event : events) {
            if (event.getStartDate() != null) {
                int start = minutesOfDay(event.getStartDate().getTime());
                // An event with no end is treated as having zero length, and the next line then
                // stretches it to the minimum.
                int end = event.getEndDate() == null ? start : minutesOfDay(event.getEndDate().getTime());
                // The end is at least 30 minutes after the start and never past 1440. For example,
                // 23:50 with no end gives start 1430 and end min(1440, 1460) = 1440.
                end = Math.min(HOURS * 60, Math.max(end, start + MIN_MINUTES));
                // Slot layout is start minute, end minute, column; the column is filled in by the
                // pass below.
                slots.add(new int[]{start, end, 0});
                shown.add(event);
            }
        }

        // Each event takes the first column free at its start, in order of start.
        List<Integer> order = new ArrayList<Integer>();
        // Indexes are sorted so that slots and shown, which share one index per event, stay
        // paired.
        for (int i = 0; i < slots.size(); i++) {
            order.add(i);
        }
        final List<int[]> s = slots;
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return s.get(a)[0] - s.get(b)[0];
            }
        });
        List<Integer> columnEnds = new ArrayList<Integer>();
        for (Integer i : order) {
            int[] slot = slots.get(i);
            int column = 0;
            // columnEnds holds the end minute of the last block in each column. A column is free
            // once that end is at or before this start. For example, with A 540–600, B 570–630 and
            // C 600–660: A takes column 0; B finds 600 > 570 and takes a new column 1; C finds 600
            // not > 600 and reuses column 0, giving two columns.
            while (column < columnEnds.size() && columnEnds.get(column) > slot[0]) {
                column++;
            }
            if (column == columnEnds.size()) {
                columnEnds.add(slot[1]);
            } else {
                columnEnds.set(column, slot[1]);
            }
            slot[2] = column;
        }
        // At least one column, so the width division in measure and layout never divides by zero
        // when there are no events.
        columnCount = Math.max(1, columnEnds.size());

        // Children are added in start order, so later-starting blocks are drawn over earlier ones.
        for (Integer i : order) {
            addView(createEventView(shown.get(i), slots.get(i)));
        }
        requestLayout();
    }

    /**
     * Minutes from the day's midnight, kept within the day.
     */
    private int minutesOfDay(long time) {
        // Integer division drops the seconds. Results are clamped to 0..1440, so an event that
        // began the day before starts at row 0.
        long minutes = (time - day.getTimeInMillis()) / 60000L;
        return (int) Math.max(0, Math.min(HOURS * 60, minutes));
    }

    private View createEventView(final MyAgendaEvent event, int[] slot) {
        TextView view = new TextView(getContext());
        // The slot array is the only link between a child and its position; onMeasure and onLayout
        // cast every child's tag to int[], so children must only be added by setEvents.
        view.setTag(slot);
        view.setBackgroundColor(0xFF33B5E5);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(4), dp(2), dp(4), dp(2));
        view.setText(event.getTitle() + "\n"
                + DateUtils2.formatTimeRange(event.getStartDate(), event.getEndDate(), day.getTimeZone()));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set before or after the events.
                if (listener != null) {
                    listener.onEventClick(event);
                }
            }
        });
        return view;
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the hour grid behind the events.
     */
    public void setCalendarVisible(boolean visible) {
        calendarVisible = visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width left after the label column and padding is split evenly. For example, 1080 px
        // minus a 156 px label column over 2 columns gives 462 px per column.
        int columnWidth = Math.max(0, (width - labelWidth - getPaddingLeft() - getPaddingRight()) / columnCount);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] slot = (int[]) child.getTag();
            // Two pixels are taken off both sizes to leave a thin gap between adjacent blocks. A
            // 30-minute block with hourHeight 180 px is 30*180/60-2 = 88 px tall.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth - 2), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, (slot[1] - slot[0]) * hourHeight / 60 - 2), MeasureSpec.EXACTLY));
        }
        // Height comes from the 24 hour rows alone, whatever the height spec asks.
        setMeasuredDimension(width, HOURS * hourHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columnWidth = Math.max(0, (r - l - labelWidth - getPaddingLeft() - getPaddingRight()) / columnCount);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] slot = (int[]) child.getTag();
            int left = getPaddingLeft() + labelWidth + slot[2] * columnWidth;
            // Minutes are scaled to pixels the same way as in onMeasure, so a block's top and
            // height agree with the grid lines drawn in onDraw.
            int top = getPaddingTop() + slot[0] * hourHeight / 60;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!calendarVisible) {
            return;
        }
        for (int h = 0; h < HOURS; h++) {
            float y = getPaddingTop() + h * hourHeight;
            canvas.drawLine(getPaddingLeft() + labelWidth, y, getWidth() - getPaddingRight(), y, linePaint);
            // The baseline is one text size below the hour line, so each label sits just under its
            // line, inside the label column.
            canvas.drawText(String.format("%02d:00", h), getPaddingLeft() + dp(4), y + labelPaint.getTextSize(), labelPaint);
        }
    }
}
