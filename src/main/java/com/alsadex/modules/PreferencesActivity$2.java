package com.alsadex.modules;

import android.preference.ListPreference;
import android.preference.Preference;

class PreferencesActivity$2 implements Preference.OnPreferenceChangeListener {
	final PreferencesActivity activity;

	PreferencesActivity$2(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is the entry index as a string, so "2" shows the third entry. Returning true
		// lets the value be saved.
		preference.setSummary(((ListPreference) preference).getEntries()[Integer.valueOf(newValue
				.toString())].toString());
		return true;
	}
}
