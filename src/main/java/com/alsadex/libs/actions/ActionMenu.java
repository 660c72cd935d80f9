/*
 * Each show call builds a new popup with one text row per added ActionItem, in the order they were
 * added, and drops it below the anchor. A row click dismisses the popup first and then reports the
 * row's index and item id to the listener. Items and listener can be set in any order before that
 * click, because the row reads the listener field only when it is clicked.
 */
package com.alsadex.libs.actions;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of ActionItems shown under an anchor view, for one entity. Choosing an item closes
 * the popup and tells the listener.
 */
public class ActionMenu implements ActionSource {

    private final Activity activity;
    private final Object entity;
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private ActionListener listener;
    /**
     * Null until show runs; the row handlers that read it only exist after show has set it.
     */
    private PopupWindow popup;

    public ActionMenu(Activity activity, Object entity) {
        this.activity = activity;
        this.entity = entity;
    }

    /**
     * The entity given to the constructor.
     */
    @SuppressWarnings("unchecked")
    public <E> E getEntity() {
        // The cast is unchecked, so a wrong expected type fails with ClassCastException where the
        // caller assigns the result.
        return (E) entity;
    }

    public void addItem(ActionItem item) {
        items.add(item);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 12 dp in pixels; at density 2.0 this is 24 px, used as padding on every side and as the
        // icon-to-text gap.
        int padding = Math.round(12 * density);

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each click handler keeps its own position.
            final int index = i;
            final ActionItem item = items.get(i);
            TextView row = new TextView(activity);
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onActionSelected(ActionMenu.this, index, item.getId());
                    }
                }
            });
            list.addView(row);
        }

        // The last argument makes the popup focusable, so it takes touch and key focus while open.
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // a background lets a touch outside the popup close it
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
