/*
 * Sends a documentation request while a loading dialog is shown. onPreExecute shows the dialog,
 * and doInBackground calls DocRequestManager.requestDocumentation through fetchDdeDoc.
 * onPostExecute passes the ResultMessage to showResult, which dismisses the dialog and shows the
 * result.
 */
package com.alsadex.modules.basic.details;

import android.support.v4.app.FragmentManager;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ServiceException;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragmentActivity;
import com.alsadex.repository.DocRequestManager;

public class DdeDocSubmitTask extends AsyncTaskBase {

    private GEBasicFragmentActivity activity;
    private FragmentManager fragmentManager;
    private LoadingDialog loadingDialog;

    public DdeDocSubmitTask(GEBasicFragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = LoadingDialog.newInstance(null,
                activity.getString(R.string.load_please_wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show(fragmentManager, "loadingDialog");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchDdeDoc(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showResult((ResultMessage) result);
    }

    /**
     * params must be, in order, a Long event id and four strings: mail, message, mean type and
     * module type. A ServiceException is passed to the activity, and null is returned.
     */
    protected ResultMessage fetchDdeDoc(Object... params) {
        ResultMessage result = null;
        try {
            result = DocRequestManager.getInstance().requestDocumentation((Long) params[0],
                    (String) params[1],
                    (String) params[2],
                    (String) params[3],
                    (String) params[4]);
        } catch (ServiceException e) {
            activity.onServiceError(e);
        }
        return result;
    }

    protected void showResult(ResultMessage result) {
        // Any exception from dismissing is ignored, so the result is still shown.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
        // After a service error the result is null, and nothing further is shown.
        if (result != null) {
            result.show(fragmentManager);
        }
    }
}
