/*
 * Delegate adapter for "webview" fields, drawn as a TEXT_ICON row with a globe icon on the left
 * and the field's label. A tap posts a LabeledText of the field's string value and that label on
 * the default EventBus, so the subscriber decides how to show the HTML.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.labels.LabeledText;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import de.greenrobot.event.EventBus;

/**
 * Renders "webview" fields (HTML a TextView cannot show) as a link named after the field; a tap
 * posts the HTML as a LabeledText, which the details screen opens in a WebViewDialog.
 */
@DelegateAdapterType(type = "webview", viewType = ViewType.TEXT_ICON)
public class WebViewDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent, LayoutInflater inflater,
            final LnsField item, String type, int position) {
        TextView textView = (TextView) v;
        // The icon is set on every bind because the row view may be recycled from another field.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_globe_holo_light, 0, 0, 0);
        LnsFieldDescription description = item.getLnsFieldDescription();
        // The description's name is preferred; a missing description or name falls back to the
        // field's section name.
        final String label = description == null || description.getName() == null
                ? item.getSectionName() : description.getName();
        textView.setText(label);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is read when the row is tapped, not when it is bound, and the posted
                // label is the same text shown in the row.
                EventBus.getDefault().post(new LabeledText(item.getStringValue(), label));
            }
        });
        return v;
    }
}
