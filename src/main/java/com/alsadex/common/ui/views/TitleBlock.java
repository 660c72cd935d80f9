/*
 * Builds a title band whose only child is a text view, 8dp padded and at 18sp, filling the band's
 * width. setDesign colours the band and the text from a theme, and setTextView1 sets the text.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.home.buttons.DefaultTheme;

/**
 * Title band above a media list: one line of text in the theme's header colours.
 */
public class TitleBlock extends LinearLayout {

    private TextView textView1;

    public TitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels for the screen density and used on all four sides of the
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        textView1 = new TextView(context);
        textView1.setPadding(padding, padding, padding, padding);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(textView1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("deprecation")
    public void setDesign(DefaultTheme theme) {
        // The colours are read from the theme once, at call time; if the theme changes later, the
        // band keeps the old colours until setDesign runs again.
        setBackgroundDrawable(new ColorDrawable(theme.getActionBarColor()));
        textView1.setTextColor(theme.getFillColor());
    }

    public void setTextView1(String text) {
        textView1.setText(text);
    }
}
