/*
 * Binds a "url" field to a text-and-icon row that shows the address beside a globe icon; a click
 * runs a WebAction built from the same value.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.WebAction;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "url", viewType = ViewType.TEXT_ICON)
public class WebDelegateAdapter implements DelegateAdapter<LnsField>
{
    WebAction mAction;
    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View recycleView, ViewGroup parent, LayoutInflater layoutInflater, final LnsField item, String actualKey, int position)
    {
        View view = recycleView;
        // The view recycled for the TEXT_ICON view type is cast to TextView, so that view type
        // must provide one.
        TextView textView = (TextView) view;
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_globe_holo_light, 0, 0, 0);

        String value = item.getStringValue();

        if (TextUtils.isEmpty(value))
        {
            textView.setText(null);
        }
        else
        {
            textView.setText(value);
        }
        // The action is built even when the value is empty; the listener captures this local, so
        // each row keeps its own action while mAction holds only the one bound last.
        final WebAction action = new WebAction(layoutInflater.getContext(), value);
        mAction = action;

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        return view;
    }
}
