package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.widget.TextView;

/**
 * Told when the text of a SelectableLongClickTextView is long pressed, with its selection set.
 */
public interface OnSelectableLongClickListener {

    void onSelectableLongClick(TextView textView);
}
