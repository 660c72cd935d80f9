/*
 * Opens SplashActivity for a chosen InfoEvent behind a loading dialog. onPreExecute shows a
 * non-cancelable dialog on the UI thread. doInBackground takes the event as the first execute
 * parameter, creates a BitmapFetcher for its splash size and reads its splash value. onPostExecute
 * builds the intent from the event and the splash value, forwards the list activity's NFC extras,
 * resets ListBackground and InfoEventHolder, starts the activity and dismisses the dialog. The
 * event field is written in the background step and read in the final step, so both must run in
 * that order.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.meditalger.R;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.update.BitmapFetcher;
import com.alsadex.update.ImageSize;
import com.alsadex.update.InfoEventHolder;
import com.alsadex.background.ListBackground;

class SplashLoadTask extends AsyncTask {
    final EventsListActivity activity;
    LoadingDialog loadingDialog;
    /**
     * Set by loadSplashImage; startSplash dereferences it.
     */
    InfoEvent event;

    SplashLoadTask(EventsListActivity eventsListActivity) {
        activity = eventsListActivity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadSplashImage((AbstractPojo) params[0]);
    }

    @Override
    protected void onPostExecute(Object vResult) {
        startSplash((String)vResult);
    }

    @Override
    protected void onPreExecute() {
        FragmentManager fragmentmanager = activity.getSupportFragmentManager();
        loadingDialog = LoadingDialog.newInstance(activity.getResources().getString(R.string.global_loading), activity.getResources().getString(R.string.load_dialog_default), false);
        // Not cancelable, so the user cannot leave the dialog before the splash screen starts.
        loadingDialog.setCancelable(false);
        loadingDialog.show(fragmentmanager, "loading_dialog");
    }

    protected String loadSplashImage(AbstractPojo... pojos) {
        event = (InfoEvent)pojos[0];
        new BitmapFetcher(activity, ImageSize.Splash, event.getId().longValue());
        return event.getSplash();
    }

    protected void startSplash(String splash) {
        Intent intent;
        intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("key_first", false);
        intent.putExtra("key_event", event);
        intent.putExtra("key_img_splash_port", splash);
        intent.putExtra("key_event_id", event.getId());
        // NFC extras are copied from the intent that opened the list activity, unchanged, possibly
        // null.
        intent.putExtra("key_nfc_data", activity.getIntent().getStringExtra("key_nfc_data"));
        intent.putExtra("key_nfc_type", activity.getIntent().getSerializableExtra("key_nfc_type"));
        ListBackground.resetInstance();
        InfoEventHolder.reset();
        activity.startActivity(intent);
        // Dismissed only after startActivity has been called.
        loadingDialog.dismiss();
    }
}
