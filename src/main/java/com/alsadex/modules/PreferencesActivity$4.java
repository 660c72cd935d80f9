package com.alsadex.modules;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.alsadex.Application;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;

class PreferencesActivity$4 implements Preference.OnPreferenceChangeListener {
	final PreferencesActivity activity;
	final SharedPreferences preferences;

	PreferencesActivity$4(
			PreferencesActivity activity,
			SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Without notification support nothing is written or launched, yet true is still returned,
		// so the checkbox state is saved.
		if(DeviceUtils.isPlayServicesAvailable(activity)) {
			android.content.SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("notif_status", (Boolean) newValue);
			// commit writes synchronously, so notif_status is stored before the notification
			// service is launched.
			edit.commit();

			IntentLauncher.launchGcmRegistration(activity, Application.getInstance().getCurrentEventId());
		}

		return true;
	}
}
