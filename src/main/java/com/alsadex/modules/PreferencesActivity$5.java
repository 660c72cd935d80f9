package com.alsadex.modules;

import android.app.AlertDialog;
import android.preference.Preference;

import com.alsadex.Application;
import com.alsadex.meditalger.R;

/**
 * Asks for confirmation before clearing the cache. Only the positive button clears anything.
 */
class PreferencesActivity$5 implements Preference.OnPreferenceClickListener {
	final PreferencesActivity activity;

	PreferencesActivity$5(PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage(R.string.settings_data_cache_clear_confirm);
		dialog.setNegativeButton(
				Application.getInstance().getString(R.string.global_cancel),
				new PreferencesActivity$5$1(this));
		dialog.setPositiveButton(
				Application.getInstance().getString(R.string.global_ok),
				new PreferencesActivity$5$2(this));
		dialog.create().show();
		// Returns true to mark the click handled. The clear itself happens from the dialog.
		return true;
	}
}
