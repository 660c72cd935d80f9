/*
 * Toggles the POI panel from a text label and makes the label look active or inactive. The shared
 * destinationSet flag on the fragment holds the state.
 */
package com.alsadex.modules.map.viewer;

import android.view.View;
import android.widget.TextView;

import com.alsadex.meditalger.R;
import com.alsadex.util2.DisplayUtils;

class TextToggleClickListener implements View.OnClickListener {

	final MapViewerFragment fragment;

	TextToggleClickListener(MapViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped before the branch, so the branch describes the new state.
		fragment.destinationSet = !fragment.destinationSet;
		// When on, the label gets a blue glow with radius dpToPx(10), capped at 25, plus the
		// active text colour; the clicked view must be a TextView.
		if (fragment.destinationSet) {
			((TextView) v).setShadowLayer(Math.min(25, DisplayUtils.dpToPx(10)), 0.0f, 0.0f, fragment.getActivity()
					.getResources().getColor(R.color.holo_blue_light));
			((TextView) v).setTextColor(fragment.textColorActive);

			fragment.showPoisPanel();
		} else {
			((TextView) v).setShadowLayer(0.0f, 0.0f, 0.0f, 0);
			((TextView) v).setTextColor(fragment.textColorNormal);
			// When off, the shadow is removed, the normal colour restored and the POI panel
			// hidden.
			fragment.hidePoisPanel(500);

		}
	}
}
