package com.alsadex.modules.map.viewer;

import android.app.Dialog;

import com.alsadex.common.ui.dialogs.DialogClickListener;

/**
 * Negative action of the "turn on the GPS" dialog: closes it. Tracking goes on with whatever
 * position the device can give without GPS.
 */
class GpsRequestCancelAction implements DialogClickListener {
	final MapViewerFragment fragment;

	GpsRequestCancelAction(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(Dialog dialog) {
		dialog.dismiss();
	}
}
