package com.alsadex.modules;

import android.preference.Preference;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.util2.DeviceUtils;

class PreferencesActivity$3 implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;

	PreferencesActivity$3(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Shows the device id and both version numbers in a short toast. Returning false leaves
		// the click unhandled.
		Toast.makeText(
				activity,
				String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d", DeviceUtils.getPhoneId(),
						Application.getInstance().getVersion(),
						Application.getInstance().getVersionV4()),
				Toast.LENGTH_SHORT).show();
		return false;
	}
}
