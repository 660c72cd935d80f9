package com.alsadex.util2;

/**
 * Orientation of the screen, as given by DeviceUtils.getOrientation().
 */
public enum Orientation {
	Portrait,
	Landscape
}
