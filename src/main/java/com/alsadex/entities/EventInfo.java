/*
 * Contract for an item with an id, an audio type string and a list of Visit2 items.
 */
package com.alsadex.entities;

import java.util.List;

public interface EventInfo
{
	public abstract Long getId();
	public abstract String getAudioType();
	public abstract List<? extends Visit2> getVisit();
}
