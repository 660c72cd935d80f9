/*
 * Hosts a single fragment in basic_activity. On first creation it adds the fragment from
 * createFragment into the container under getFragmentTag, optionally on the back stack; on
 * recreation it leaves the restored fragment in place. firstFragmentId keeps the commit result
 * across saved state, and onContentReady runs after this setup for subclass work.
 */
package com.alsadex.modules.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.meditalger.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.Serializable;

public abstract class GEBasicFragmentActivity extends GEBaseActivity implements Serializable {

    protected SmoothProgressBar progressBar;
    protected int firstFragmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity);

        progressBar = (SmoothProgressBar) findViewById(R.id.smoothprogressbar);

        if (savedInstanceState == null) {
            if (shouldAddToBackStack()) {
                // With addToBackStack, commit returns the back stack entry id, which is stored
                // here; without it the field is left unchanged.
                firstFragmentId = getSupportFragmentManager().beginTransaction()
                        .add(getContainerId(), createFragment(), getFragmentTag())
                        .addToBackStack(getFragmentTag())
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(getContainerId(), createFragment(), getFragmentTag())
                        .commit();
            }

        } else {
            // Restored here and again in onRestoreInstanceState from the same key.
            firstFragmentId = savedInstanceState.getInt("key_first_fragment");
        }

        onContentReady();
    }

    protected boolean shouldAddToBackStack() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        firstFragmentId = savedInstanceState.getInt("key_first_fragment");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("key_first_fragment", firstFragmentId);
    }

    protected int getContainerId() {
        return R.id.framelayout1;
    }

    protected void onContentReady() {
    }

    /**
     * Called when a form dialog of this activity is dismissed; its keyboard is hidden.
     */
    public void onDialogDismissed() {
        hideKeyboard();
    }

    protected abstract String getFragmentTag();

    protected abstract Fragment createFragment();
}
