package com.alsadex.common.html;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Turns the HTML of a field into styled text for a TextView.
 */
public class TextFormatter {

    /**
     * Same as Html.fromHtml, without the blank lines Html leaves after the last block, so that
     * offsets counted on the shown text (annotations) stay the same. The result is always
     * Spannable.
     */
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, imageGetter, tagHandler));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        return text;
    }

    private TextFormatter() {
    }
}
