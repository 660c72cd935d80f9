/*
 * Base for list adapters that take a text filter. setFilter turns the text into a case-insensitive
 * regex in filterPattern, or null when the text is empty. Subclasses receive new data through
 * updateItems.
 */
package com.alsadex.common.menu;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.regex.Pattern;

public abstract class FilterableAdapter<T> extends BaseAdapter {

    protected Pattern filterPattern;
    private String filterText;

    public abstract void updateItems(List<T> items, String filter);

    public void setFilter(String filter) {
        // An unchanged filter, including null followed by null, returns early and keeps the
        // compiled pattern.
        if ((filter != null && filter.equals(filterText)) || (filter == null && filterText == null)) {
            return;
        }
        filterText = filter;
        if (TextUtils.isEmpty(filterText)) {
            filterPattern = null;
        } else {
            int flags = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
            // The filter text is compiled as a regular expression, so characters such as "." or
            // "*" act as regex syntax, and invalid syntax throws PatternSyntaxException.
            filterPattern = Pattern.compile(filterText, flags);
        }
    }

}
