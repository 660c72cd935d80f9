package com.alsadex.modules;

import android.content.DialogInterface;

class PreferencesActivity$5$1 implements DialogInterface.OnClickListener {
	final PreferencesActivity$5 parent;

	PreferencesActivity$5$1(PreferencesActivity$5 parent) {
		this.parent = parent;
	}

	/**
	 * Cancel only closes the confirmation, and nothing is cleared.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
