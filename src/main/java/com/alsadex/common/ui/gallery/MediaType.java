/*
 * Kinds of media PhotoFragment switches on to load an entry.
 */
package com.alsadex.common.ui.gallery;

public enum MediaType {
	NORMAL, PHOTO, VIDEO, AUDIO
}
