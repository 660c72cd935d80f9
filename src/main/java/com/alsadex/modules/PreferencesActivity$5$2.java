package com.alsadex.modules;

import android.content.DialogInterface;

class PreferencesActivity$5$2 implements DialogInterface.OnClickListener {
	final PreferencesActivity$5 parent;

	PreferencesActivity$5$2(PreferencesActivity$5 parent) {
		this.parent = parent;
	}

	/**
	 * Confirming starts the clear-cache task with no parameters.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PreferencesActivity$5$2$1(this).executeTask(new Void[0]);
	}
}
