package com.alsadex.modules.map.viewer;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.alsadex.common.ui.dialogs.DialogClickListener;

/**
 * Positive action of the "turn on the GPS" dialog: closes it and opens the location settings.
 */
class GpsRequestOkAction implements DialogClickListener {
	final MapViewerFragment fragment;

	GpsRequestOkAction(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(Dialog dialog) {
		dialog.dismiss();
		fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
