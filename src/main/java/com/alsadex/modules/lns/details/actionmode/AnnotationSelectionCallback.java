/*
 * A platform action mode callback for API 11 and up, set on a selectable TextView for its
 * text-selection mode. It replaces the selection menu with annotate and highlight items. Either
 * item posts a FieldViewHolder with the view, the item id and the field on the default EventBus,
 * then closes the mode. Unlike the ActionBarSherlock variant, it takes its view up front and does
 * nothing on destroy.
 */
package com.alsadex.modules.lns.details.actionmode;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alsadex.common.fieldviews.FieldViewHolder;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;
import de.greenrobot.event.EventBus;

@TargetApi(11)
public class AnnotationSelectionCallback implements ActionMode.Callback {

    private TextView textView;
    private LnsField field;

    public AnnotationSelectionCallback(TextView ted, LnsField field) {
        this.textView = ted;
        this.field = field;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("");
        // Clearing first drops the system's default selection entries, so only the two items below
        // appear.
        menu.clear();
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.lns_annotate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.lns_highlight)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
        // The id tells the subscriber whether annotate (0) or highlight (1) was chosen.
        case 0:
        case 1:
            EventBus.getDefault().post(
                    new FieldViewHolder(textView, item.getItemId(), field));
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

}
