package com.alsadex.modules.info.access;

/**
 * Position of the access map: VISIBLE when the map is in front, HIDDEN when the text covers it,
 * and the two states in between while the panel moves.
 */
enum PanelState {
	VISIBLE, HIDDEN, ANIMATING_SHOWING, ANIMATING_HIDING
}
