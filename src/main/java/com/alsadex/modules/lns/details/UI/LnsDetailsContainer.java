/*
 * Adds no behaviour to FrameLayout: each constructor forwards to the matching superclass
 * constructor, so the view can be built in code or inflated from XML with attributes and a default
 * style.
 */
package com.alsadex.modules.lns.details.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LnsDetailsContainer extends FrameLayout {

    public LnsDetailsContainer(Context context) {
        super(context);
    }

    public LnsDetailsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LnsDetailsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
