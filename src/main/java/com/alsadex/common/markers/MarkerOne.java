/*
 * Empty class with no fields or methods.
 */
package com.alsadex.common.markers;

public class MarkerOne {
}
