/*
 * Base for background jobs started from the preferences screen. It shows a non-cancelable loading
 * dialog, runs the subclass's doWork off the UI thread, then calls the onFinished hook and
 * dismisses the dialog.
 */
package com.alsadex.modules;

import android.app.ProgressDialog;

import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.meditalger.R;

abstract class LoadingTask extends AsyncTaskBase {
    private ProgressDialog progressDialog;
    final PreferencesActivity activity;

    LoadingTask(PreferencesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be started with a real Void[] array, such as new Void[0].
        return runTask((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object voidParam) {
        finishTask((Void)voidParam);
    }

    protected void onFinished() { }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(Application.getInstance().getString(R.string.global_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void finishTask(Void result) {
        super.onPostExecute(result);
        // onFinished runs while the loading dialog is still showing; it is dismissed only
        // afterwards.
        onFinished();
        progressDialog.dismiss();
    }

    protected Void runTask(Void... params) {
        return doWork();
    }

    protected abstract Void doWork();
}
