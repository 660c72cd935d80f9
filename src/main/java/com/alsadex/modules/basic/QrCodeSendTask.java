/*
 * Sends a scanned QR code to fetch a configuration and shows a loading dialog the user cannot
 * cancel meanwhile. onPreExecute shows the dialog, doInBackground calls fetchConfig with the first
 * Vote's code, and onPostExecute dismisses the dialog and shows the outcome.
 */
package com.alsadex.modules.basic;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.entities.Vote;
import com.alsadex.errors.ServiceException;
import com.alsadex.meditalger.R;
import com.alsadex.repository.ConfigModuleProvider;

class QrCodeSendTask extends AsyncTaskBase<Vote,Void,ResultMessage> {

    final GEMainActivity activity;

    QrCodeSendTask(GEMainActivity activity) {
        this.activity = activity;
    }

    private LoadingDialog progressDialog;

    @Override
    protected ResultMessage doInBackground(Vote... voteParams) {
        return sendQrCode(voteParams);
    }

    @Override
    protected void onPostExecute(ResultMessage resultMessage) {
        showResult(resultMessage);
    }

    @Override
    protected void onPreExecute(){
        progressDialog = LoadingDialog.newInstance(null,activity.getString(R.string.qr_code_sending),false);
        progressDialog.setCancelable(false);
        progressDialog.show(activity.getSupportFragmentManager(),"loadingvotedialog");
    }

    /**
     * Expects at least one Vote; a ServiceException becomes an error ResultMessage carrying the
     * exception's message instead of escaping the task.
     */
    protected ResultMessage sendQrCode(Vote... params) {
        Vote value = params[0];
        ResultMessage result = null;
        try {
            result = ConfigModuleProvider.getInstance().fetchConfig(value.getQrCode());
        } catch (ServiceException e) {
            result = new ResultMessage(e.getMessage(),ResultType.TYPE_ERROR);
        }
        return result;
    }

    protected void showResult(ResultMessage result) {
        try {
            // progressDialog is set in onPreExecute, which runs before this; any exception on
            // dismissing is ignored so that the result is still shown.
            progressDialog.dismiss();
        } catch (Exception ex) {}
        if (result != null) {
            result.show(activity.getSupportFragmentManager());
        } else {
            // Reached only when fetchConfig returns null.
            activity.showMessage(activity.getString(R.string.err_unknown));
        }
    }
}
