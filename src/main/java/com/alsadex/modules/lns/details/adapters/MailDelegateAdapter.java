/*
 * Binds an "email" field to a text-and-icon row that shows the address beside an email icon; a
 * click runs an EmailAction built from the same value.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.EmailAction;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "email", viewType = ViewType.TEXT_ICON)
public class MailDelegateAdapter implements DelegateAdapter<LnsField>
{
    EmailAction mAction;
    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View recycleView, ViewGroup parent, LayoutInflater layoutInflater, final LnsField item, String actualKey, int position)
    {
        View view = recycleView;
        // The view recycled for the TEXT_ICON view type is cast to TextView, so that view type
        // must provide one.
        TextView textView = (TextView) view;
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);

        String value = item.getStringValue();

        if (TextUtils.isEmpty(value))
        {
            textView.setText(null);
        }
        else
        {
            textView.setText(value);
        }

        // The action is built even when the value is empty; the listener captures the local copy,
        // so each row keeps its own action while mAction holds only the one bound last.
        mAction = new EmailAction(layoutInflater.getContext(), value);
        final EmailAction action = mAction;

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        return view;
    }
}
