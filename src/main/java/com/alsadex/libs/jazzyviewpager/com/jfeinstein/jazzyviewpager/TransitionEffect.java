package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

/**
 * Transition effect of a JazzyViewPager.
 */
public enum TransitionEffect {
    /** Plain sliding pages. */
    Standard,
    /** The leaving page shrinks while the coming page grows. */
    ZoomOutAndIn
}
