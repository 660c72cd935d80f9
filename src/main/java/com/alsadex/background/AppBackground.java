/*
 * Supplies the app-wide theme as one lazily built shared instance: its title is the localized app
 * name, and its background is a fixed drawable resource placed on the view passed in.
 */
package com.alsadex.background;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.home.buttons.DefaultTheme;

public class AppBackground extends DefaultTheme {

    /**
     * Volatile so that a thread taking the unsynchronized first check in getInstance sees a fully
     * constructed object rather than a partly published one.
     */
    private static volatile AppBackground instance;

    protected AppBackground() {
        
    }
    
    /**
     * Double-checked creation. resetInstance makes the next call build a fresh instance.
     */
    public static AppBackground getInstance() {
        if (needsInstance(instance)) {
            synchronized (AppBackground.class) {
                if (needsInstance(instance)) {
                    instance = new AppBackground();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getString(R.string.global_app_name);
    }

    public static void resetInstance() {
        instance = null;
    }

    @Override
    public void applyBackground(View view, Context context, Target builder) {
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.events_list_fragment_background));
    }
}
