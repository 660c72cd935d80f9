/*
 * Empty class with no fields or methods.
 */
package com.alsadex.common.placeholders;

public class Placeholder {
	
}
