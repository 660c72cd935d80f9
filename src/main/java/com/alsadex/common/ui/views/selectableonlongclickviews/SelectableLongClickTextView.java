/*
 * Holds one long-press listener. Setting it installs a long-click handler that selects all of the
 * text if it is spannable and has no range selected, then passes this view to the listener.
 * Setting null removes the handler.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView for devices without text selection in TextView: a long press selects the whole text
 * when nothing is selected yet, then tells the listener.
 */
public class SelectableLongClickTextView extends TextView {

    private OnSelectableLongClickListener listener;

    public SelectableLongClickTextView(Context context) {
        super(context);
    }

    public SelectableLongClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableLongClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectableLongClickListener(OnSelectableLongClickListener l) {
        listener = l;
        // The handler reads the listener field, which is always non-null while the handler is
        // installed because both are set together here.
        setOnLongClickListener(l == null ? null : new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Selection only works on spannable text. Start equal to end covers both a bare
                // cursor and no selection at all, so a range the user already selected is kept.
                if (getText() instanceof Spannable && getSelectionStart() == getSelectionEnd()) {
                    Selection.selectAll((Spannable) getText());
                }
                listener.onSelectableLongClick(SelectableLongClickTextView.this);
                // Returning true consumes the long press, so the text view's own long-press
                // handling does not run after the listener.
                return true;
            }
        });
    }
}
