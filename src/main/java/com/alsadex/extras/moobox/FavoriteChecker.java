/*
 * Asks a fresh SpeakerAction, built for the stored context and entity id, whether a speaker is a
 * favorite; negative speaker ids return false without creating one.
 */
package com.alsadex.extras.moobox;

import android.content.Context;

import com.alsadex.dispatch.SpeakerAction;

public class FavoriteChecker
{
	private Context context;
	private long entityId;

	public FavoriteChecker(Context context, long entityId)
	{
		this.context = context;
		this.entityId = entityId;
	}
	
	public boolean isFavorite( long speakerId )
	{
		if(speakerId >= 0)
		{
			return new SpeakerAction(context, entityId).handle( Long.valueOf( speakerId ) );
		} else
			return false;
	}
}
