/*
 * Delegate adapter for the plain field types named in its annotation, all drawn with the TEXT view
 * type. getView takes the view holder from the given view, stores the field on it and sets its
 * text from getText. getText takes the first non-null value in order: string, date, int, double,
 * boolean.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

import java.text.DateFormat;

/**
 * Renders plain fields as text: the string value, else the date (in the event's time zone), the
 * number or the flag the field holds.
 */
@DelegateAdapterType(type = { "string", "stringi18n", "text", "date", "int", "double", "bool" }, viewType = ViewType.TEXT)
public class SimpleTextDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent, LayoutInflater inflater,
            LnsField data, String type, int position) {
        // The cast expects v to carry the TEXT view type's holder, matching the viewType declared
        // in the annotation.
        TextViewHolder viewHolder = (TextViewHolder) ViewType.TEXT.getViewHolder(v);
        viewHolder.lnsField = data;
        viewHolder.textView.setText(getText(data));
        return v;
    }

    private static String getText(LnsField data) {
        // Order matters: a field that holds both a string and a date shows the string.
        if (data.getStringValue() != null) {
            return data.getStringValue();
        }
        if (data.getDateValue() != null) {
            // Medium date with short time, formatted in the event's time zone rather than the
            // device's, so the same instant reads the same on any device.
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            format.setTimeZone(Application.getInstance().getEventTimeZone());
            return format.format(data.getDateValue());
        }
        if (data.getIntValue() != null) {
            return String.valueOf(data.getIntValue());
        }
        if (data.getDoubleValue() != null) {
            // String.valueOf on a Double keeps the decimal point: for example 2.5 gives "2.5" and
            // 3.0 gives "3.0".
            return String.valueOf(data.getDoubleValue());
        }
        if (data.getBooleanValue() != null) {
            return String.valueOf(data.getBooleanValue());
        }
        // A field with no value yields null, and setText(null) leaves the row's text empty.
        return null;
    }
}
