/*
 * Menu entry that opens a speaker by starting GEMainActivity with the "key_dispatch_speaker"
 * action and the speaker id. The subtitle is set to an icon URL: the speaker's own one, otherwise
 * the one from SpeakerButton.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;

import com.alsadex.common.actions.Action;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.meditalger.R;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * An Action item to display a speaker
 */
public class SpeakerItem extends ActionItem {

	/**
	 * Constructor
	 *
	 * @param context the current context
	 * @param speaker the speaker to display
	 */
	public SpeakerItem(final Context context, final Speaker speaker) {
		super(context.getResources().getDrawable(R.drawable.icon), speaker.getName(), new Action() {
			@Override
			public void run() {
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_dispatch_speaker");
				intent.putExtra("key_speaker_id", speaker.getId());
				context.startActivity(intent);
			}
		});

		String iconUrl = speaker.getIcon();
		// A null or empty speaker icon falls back to the icon URL from SpeakerButton.
		if (iconUrl == null || iconUrl.length() <= 0) {
			SpeakerButton bt = SpeakerButton.getInstance();
			iconUrl = bt.getIconUrl();
		}
		// If both URLs are null or empty, the subtitle is left unset.
		if (iconUrl != null && iconUrl.length() > 0) {
			setSubtitle(iconUrl);
		}

	}

}
