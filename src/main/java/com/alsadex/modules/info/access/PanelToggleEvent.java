package com.alsadex.modules.info.access;

/**
 * Posted by an access page once its web view is measured, to slide its text in over the map.
 */
class PanelToggleEvent {

	final AccessFragment fragment;

	PanelToggleEvent(AccessFragment fragment) {
		this.fragment = fragment;
	}
}
