/*
 * Binds an "address" field to a text row with a directions icon. Tapping the row runs an
 * AddressAction built from the field's string value.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.AddressAction;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.meditalger.R;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "address", viewType = ViewType.TEXT_ICON)
public class AddressDelegateAdapter implements DelegateAdapter<LnsField> {
	AddressAction mAction;

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent,
			LayoutInflater inflater, LnsField data, String tabTitle, int tabPosition) {

		TextView tv = (TextView) v;
		tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, 0, 0);
		String newValue = data.getStringValue();

		// A null or empty value clears the text, so a reused view does not keep an earlier row's
		// address.
		if (TextUtils.isEmpty(newValue))
			tv.setText(null);
		else
			tv.setText(newValue);
		final AddressAction action = new AddressAction(inflater.getContext(), newValue);
		// This is overwritten on every bind, so it holds only the action for the last view bound.
		mAction = action;
		// The listener is replaced on each bind, so a reused view runs the action for its current
		// value.
		tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						action.run();
					}
			});

		return v;
	}

}
