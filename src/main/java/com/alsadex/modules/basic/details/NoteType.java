/*
 * Declares four note type constants, listed in this order.
 */
package com.alsadex.modules.basic.details;

public enum NoteType {
	note5, notem, notea, favorite
}
