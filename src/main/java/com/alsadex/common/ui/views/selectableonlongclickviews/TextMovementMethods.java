package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for texts that can be selected and also hold clickable spans: selection works as
 * in an editable text, and a tap (no selection made) on a clickable span runs it.
 */
public class TextMovementMethods extends ArrowKeyMovementMethod {

    private static TextMovementMethods instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new TextMovementMethods();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (event.getAction() == MotionEvent.ACTION_UP && widget.getSelectionStart() == widget.getSelectionEnd()) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(widget);
                    return true;
                }
            }
        }
        return handled;
    }
}
