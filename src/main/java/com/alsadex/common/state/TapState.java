package com.alsadex.common.state;

/**
 * The states one tap passes through; a timeout returns HANDLING to NORMAL.
 */
public enum TapState {
	/*this state happens, when there was no recent activity*/
	STATE_NORMAL,
	/*this state happens, when user tapped on the view, waiting for some completion*/
	STATE_UP,
	/*this state happens, when the tap is being handled*/
	STATE_HANDLING;
}
