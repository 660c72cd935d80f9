/*
 * Host activity for the sign-in dialog. It reads the event id from its intent and shows the dialog
 * in sign-in mode over an empty layout. The dialog later sets this activity's result and finishes
 * it.
 */
package com.alsadex.auth;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsadex.common.FragmentAccountAuthenticatorActivity;
import com.alsadex.logging.core.Logger;

/**
 * Activity used to signin or signup
 *
 */
public class GEAuthentActivity extends FragmentAccountAuthenticatorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty FrameLayout is enough, since all visible content lives in the dialog fragment.
        setContentView(new FrameLayout(this));
        long eventId = getIntent().getLongExtra("key_event_id", 0);
        if (eventId == 0) {
            Logger.error("EventID must be passed");
            finish();
        }

        // After recreation the fragment manager restores the dialog under this tag. The check
        // stops a second copy from being stacked on top.
        if (getSupportFragmentManager().findFragmentByTag("dialog_authent") == null) {
            GEAuthentDialog.newInstance(true, eventId).show(getSupportFragmentManager(), "dialog_authent");
        }

    }

}
