/*
 * Event posted when the access page shows its map without the text panel.
 */
package com.alsadex.modules.info;

public class MapOnlyEvent {

	public MapOnlyEvent() {
		super();
	}
}
