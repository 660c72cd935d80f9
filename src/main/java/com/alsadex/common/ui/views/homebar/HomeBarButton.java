/*
 * Image view with press feedback whose click listener can be given as a HomeBarCallback; the data
 * for the clicked button is read from the view's tag.
 */
package com.alsadex.common.ui.views.homebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alsadex.models.HomeTopButton;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class HomeBarButton extends ForegroundFeedbackImageView {
    public HomeBarButton(Context context) {
        super(context);
    }

    public HomeBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At click time the tag must hold a HomeTopButton or null, otherwise the cast throws. The
     * callback must be non-null.
     */
    public void setOnClickListener(final HomeBarCallback onClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onButtonClick((HomeTopButton) v.getTag());
            }
        });
    }

    public void setIcon(Drawable icon) {
        setImageDrawable(icon);
    }
}
