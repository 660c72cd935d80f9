/*
 * Ties a TextView to an LnsField and an int index; the constructor takes the view first, then the
 * index, then the field.
 */
package com.alsadex.common.fieldviews;

import android.widget.TextView;

import com.alsadex.models.LnsField;

public class FieldViewHolder {
	public int index;
	public TextView view;
	public LnsField field;
	public FieldViewHolder(TextView view, int index, LnsField field) {
		super();
		this.index = index;
		this.view = view;
		this.field = field;
	}
}
