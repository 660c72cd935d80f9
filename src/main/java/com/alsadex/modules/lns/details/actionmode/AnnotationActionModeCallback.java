/*
 * An ActionBarSherlock action mode that offers annotate and highlight items for a selected field's
 * text. Tapping either item posts a FieldViewHolder with the current text view, the item id (0 or
 * 1) and the field on the default EventBus, then finishes the mode. setTextView should be called
 * before any click, or the posted event carries a null view. When the mode is destroyed, it
 * notifies the optional dismiss listener, then sends a back key to the text view and hides its
 * cursor.
 */
package com.alsadex.modules.lns.details.actionmode;

import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.common.fieldviews.FieldViewHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;
import de.greenrobot.event.EventBus;

public class AnnotationActionModeCallback implements ActionMode.Callback {

    private TextView textView;
    private LnsField field;
    private Dismissible dismissListener;

    public AnnotationActionModeCallback(LnsField f) {
        field = f;
    }

    public void setTextView(TextView ted) {
        // Hiding the previous view's cursor when the view is replaced means only the current view
        // shows one.
        if (this.textView != null) {
            textView.setCursorVisible(false);
        }
        this.textView = ted;
    }

    public void setDismissListener(Dismissible dimissListener) {
        this.dismissListener = dimissListener;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("");
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.lns_annotate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.lns_highlight)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
        // Ids 0 and 1 match the two items added in onCreateActionMode, and the id is forwarded so
        // the subscriber can tell annotate from highlight.
        case 0:
        case 1:
            EventBus.getDefault().post(new FieldViewHolder(textView, item.getItemId(), field));
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
        if (textView != null) {
            // A synthetic back key press lets the view drop its selection state before its cursor
            // is hidden.
            textView.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            textView.setCursorVisible(false);
        }
    }

}
