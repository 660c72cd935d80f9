package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Header image that scrolls at half the speed of its list: it is told the top of the header row
 * and shifts itself down by half of the scrolled distance.
 */
public class ParallaxImageView extends ImageView {

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param translation top of the header row (0 or negative once scrolled up)
     */
    public void setCurrentTranslation(int translation) {
        setTranslationY(-translation / 2f);
    }
}
