package com.alsadex.common.ui.spans;

import android.text.style.BackgroundColorSpan;

/**
 * Highlighter ("stabilo") mark on a passage of a text: a yellow background.
 */
public class HighlightBackgroundSpan extends BackgroundColorSpan {

    private static final int HIGHLIGHT_COLOR = 0xFFFFF176;

    public HighlightBackgroundSpan() {
        super(HIGHLIGHT_COLOR);
    }
}
