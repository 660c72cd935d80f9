/*
 * Extends a sticky-header list so a view that is not one of its children can be drawn over its top
 * and receive touches there. The list registers itself as its own scroll listener and relays
 * events to the listener callers set, because the superclass slot is taken. After the list draws,
 * the overlay is clipped to its height, painted over an optional color, and drawn. Touches above
 * the overlay's bottom go to it first, and reach the list only if the overlay did not consume
 * them.
 */
package com.alsadex.modules.lns.details.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * A StickyListHeadersListView with a render top layer on which one can draw a view above
 * the list and bypass scrolling by handling its own touch / events
 */
public class QuickReturnStickyListView extends StickyListHeadersListView implements
        AbsListView.OnScrollListener {

    private Drawable actionsBackground;
    private ClickState clickState = ClickState.NONE;
    private AbsListView.OnScrollListener scrollListener;
    private View quickReturnView = null;
    private boolean clipToPadding;

    public QuickReturnStickyListView(Context context) {
        super(context);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super directly, because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    /**
     * Repaints a top strip as tall as the taller of the old and new overlays; replacing a 120 px
     * overlay with null repaints 120 px.
     */
    public void setViewToDraw(View view) {
        if (quickReturnView != view) {
            int diff = Math.max(view == null ? 0 : view.getMeasuredHeight(),
                    quickReturnView == null ? 0 : quickReturnView.getMeasuredHeight());
            quickReturnView = view;

            // seulement rafraichir ce qui sera nécessaire
            invalidate(0, 0, getWidth(), diff);
        }
    }


    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;

        if (quickReturnView == null) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            // The overlay's bottom is compared with the event's Y in this list's coordinates.
            int clipHeight = quickReturnView.getBottom();
            boolean dispatchedToOverlay = false;

            // distribuer l'événement dans les layers si nécessaire
            if (ev.getY() < clipHeight) {
                dispatchedToOverlay = quickReturnView.dispatchTouchEvent(ev);
                // The list does not redraw for the overlay's own state changes, so its strip is
                // invalidated here.
                invalidate(0, 0, getWidth(), clipHeight);
            }

            if (dispatchedToOverlay || super.dispatchTouchEvent(ev)) {
                handled = true;
            }
        }

        return handled;
    }

    public void selectFromTop(int position, int offset) {
        // hors position 0 et sans clipToPadding, l'offset est diminué du padding haut
        setSelectionFromTop(position, position == 0 || clipToPadding ? offset : offset - getPaddingTop());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (quickReturnView != null) {
            int saveCount = canvas.save();
            // The clip keeps the overlay and its background from painting below its own height.
            canvas.clipRect(0, 0, getWidth(), quickReturnView.getHeight());

            if (actionsBackground != null) {
                actionsBackground.setBounds(0, 0, getWidth(), quickReturnView.getHeight());
                actionsBackground.draw(canvas);
            }
            quickReturnView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * No invalidate happens here, so the new color shows on the next draw.
     */
    public void setActionsColor(int actionsColor) {
        actionsBackground = new ColorDrawable(actionsColor);
    }

}
