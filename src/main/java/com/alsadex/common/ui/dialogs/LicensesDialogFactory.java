/*
 * Builds, on each call, an alert dialog whose message lists every entry of a fixed library table,
 * each as its name on one line and its licence on the next, with a blank line between entries, and
 * a plain OK button. A single shared instance is made lazily and handed out by getInstance.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.alsadex.meditalger.R;

/**
 * Builds the dialog listing the open source libraries the app ships with and their licences.
 */
public class LicensesDialogFactory {

    private static final String APACHE_2 = "Apache License 2.0";

    /** Library name, then its licence. */
    private static final String[][] LIBRARIES = {
            {"ActionBarSherlock", APACHE_2},
            {"Android Support Library", APACHE_2},
            {"greenDAO", APACHE_2},
            {"EventBus", APACHE_2},
            {"Jackson", APACHE_2},
            {"Retrofit", APACHE_2},
            {"OkHttp", APACHE_2},
            {"Picasso", APACHE_2},
            {"ZXing", APACHE_2},
            {"NineOldAndroids", APACHE_2},
            {"PagerSlidingTabStrip", APACHE_2},
            {"SmoothProgressBar", APACHE_2},
            {"Apache HttpComponents", APACHE_2},
    };

    private static LicensesDialogFactory instance;

    /**
     * Synchronized so that two threads asking at the same moment get the same instance.
     */
    public static synchronized LicensesDialogFactory getInstance() {
        if (instance == null) {
            instance = new LicensesDialogFactory();
        }
        return instance;
    }

    public Dialog create(Context context) {
        StringBuilder text = new StringBuilder();
        for (String[] library : LIBRARIES) {
            // The separator is added only between entries, so the text neither starts nor ends
            // with a blank line; for example two entries give "A\nL\n\nB\nL".
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(library[0]).append('\n').append(library[1]);
        }
        return new AlertDialog.Builder(context)
                .setTitle("Open source licences")
                .setMessage(text)
                .setPositiveButton(context.getString(R.string.global_ok), null)
                .create();
    }
}
