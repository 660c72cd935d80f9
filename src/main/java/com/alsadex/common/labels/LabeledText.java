/*
 * Pairs a CharSequence text with a String label in public fields.
 */
package com.alsadex.common.labels;

public class LabeledText {	
	public CharSequence text;
	public String label;
	
	public LabeledText(CharSequence text, String label) {
		this.text = text;
		this.label = label;
	}
}
