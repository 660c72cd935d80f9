package fr.castorflex.android.ForegroundFeedbackImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the unpublished ForegroundFeedbackImageView library: a plain ImageView (its
 * subclasses use only the ImageView API).
 */
public class ForegroundFeedbackImageView extends ImageView {
    public ForegroundFeedbackImageView(Context context) {
        super(context);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
