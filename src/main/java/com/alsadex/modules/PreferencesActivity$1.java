package com.alsadex.modules;

import android.preference.Preference;

import com.alsadex.common.ui.dialogs.LicensesDialogFactory;

class PreferencesActivity$1 implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;

	PreferencesActivity$1(PreferencesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the licenses dialog. Returning true marks the click as handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		LicensesDialogFactory.getInstance().create(activity).show();
		return true;
	}
}
