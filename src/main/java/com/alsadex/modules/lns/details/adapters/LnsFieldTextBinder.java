/*
 * Contract for writing an LnsField's content into a TextView.
 */
package com.alsadex.modules.lns.details.adapters;

import android.widget.TextView;

import com.alsadex.models.LnsField;

public interface LnsFieldTextBinder {

    void bindText(TextView view, LnsField field);
}
