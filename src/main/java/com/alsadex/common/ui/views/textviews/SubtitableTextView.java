/*
 * Joins a title and any non-empty subtitles into one text, one per line, with each subtitle drawn
 * smaller than the title.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title followed by subtitle lines in a smaller size, in one TextView. Empty subtitles are left
 * out.
 */
public class SubtitableTextView extends TextView {

    /**
     * Subtitles are drawn at 80% of the view's text size, so 20sp text gives 16sp subtitles.
     */
    private static final float SUBTITLE_SIZE = 0.8f;

    public SubtitableTextView(Context context) {
        super(context);
    }

    public SubtitableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSubtitles(CharSequence title, CharSequence... subtitles) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (title != null) {
            builder.append(title);
        }
        for (CharSequence subtitle : subtitles) {
            if (!TextUtils.isEmpty(subtitle)) {
                // The newline goes in only after earlier text, so a null title with subtitles "a"
                // and "b" gives "a\nb" with no blank first line.
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                int start = builder.length();
                builder.append(subtitle);
                // The span starts after the newline, so only subtitle characters shrink.
                // EXCLUSIVE_EXCLUSIVE keeps text appended at either edge outside the span.
                builder.setSpan(new RelativeSizeSpan(SUBTITLE_SIZE), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
