/*
 * Wraps a StickyListHeadersAdapter in HeaderAdapter. Each row of HeaderAdapter is a vertical
 * LinearLayout holding the item's view. The adapter's header view sits above it only where the
 * header id differs from the previous item's. When headers are sticky, dispatchDraw draws the
 * header of the first visible item over the top of the list. The first following row with another
 * header id pushes it up. A plain ListAdapter drops the wrapper and is set on the ListView as it
 * is.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the StickyListHeaders 1.x library (only 2.x, another package and FrameLayout based,
 * is on Maven Central): a ListView that shows a StickyListHeadersAdapter's header above the first
 * item of each header id, and keeps the current section's header drawn at the top while scrolling
 * when headers are sticky.
 */
public class StickyListHeadersListView extends ListView {
    private StickyListHeadersAdapter wrapped;
    private HeaderAdapter headerAdapter;
    private boolean areHeadersSticky = true;
    private View stickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyListHeadersAdapter) {
            setAdapter((StickyListHeadersAdapter) adapter);
        } else {
            setAdapter((StickyListHeadersAdapter) null);
            super.setAdapter(adapter);
        }
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        if (headerAdapter != null) {
            wrapped.unregisterDataSetObserver(headerAdapter.observer);
        }
        wrapped = adapter;
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        stickyHeader = null;
        super.setAdapter(headerAdapter);
    }

    public StickyListHeadersAdapter getWrappedAdapter() {
        return wrapped;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        invalidate();
    }

    public boolean getAreHeadersSticky() {
        return areHeadersSticky;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!areHeadersSticky || wrapped == null || getChildCount() == 0 || first < 0 || first >= wrapped.getCount()) {
            return;
        }
        stickyHeader = wrapped.getHeaderView(first, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        // The next section's header pushes the sticky one up.
        int top = getPaddingTop();
        long id = wrapped.getHeaderId(first);
        for (int i = 1; i < getChildCount() && first + i < wrapped.getCount(); i++) {
            if (wrapped.getHeaderId(first + i) != id) {
                top = Math.min(top, getChildAt(i).getTop() - stickyHeader.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** One row per item: the item's view, below its header when it starts a section. */
    private static class HeaderAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            boolean startsSection = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
            if (startsSection) {
                row.setHeader(adapter.getHeaderView(position, row.header, row));
            }
            if (row.header != null) {
                row.header.setVisibility(startsSection ? View.VISIBLE : View.GONE);
            }
            row.setItem(adapter.getView(position, row.item, row));
            return row;
        }
    }

    private static class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void setHeader(View view) {
            header = put(header, view, 0);
        }

        void setItem(View view) {
            item = put(item, view, -1);
        }

        /**
         * A view the adapter hands back again stays in place, its layout params (which the adapter
         * may have replaced) made this row's again; a new view replaces the old one.
         */
        private View put(View old, View view, int index) {
            if (view != old) {
                if (old != null) {
                    removeView(old);
                }
                addView(view, index);
            } else if (view.getLayoutParams() != null && !checkLayoutParams(view.getLayoutParams())) {
                view.setLayoutParams(generateLayoutParams(view.getLayoutParams()));
            }
            return view;
        }
    }
}
