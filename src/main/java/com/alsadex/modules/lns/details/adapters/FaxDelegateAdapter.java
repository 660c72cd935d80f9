/*
 * Binds a "fax" field to a text row with a fax icon and no click action.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "fax", viewType = ViewType.TEXT_ICON)
public class FaxDelegateAdapter implements DelegateAdapter<LnsField> {

	@Override
    public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent,
            LayoutInflater inflater, LnsField data, String tabTitle, int tabPosition) {

		TextView tv = (TextView) v;
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fax, 0, 0, 0);
		String newValue = data.getStringValue();

		// A null or empty value clears the text, so a reused view shows nothing rather than an
		// older number.
		if (TextUtils.isEmpty(newValue))
			tv.setText(null);
		else
			tv.setText(newValue);

		return tv;
	}

}
