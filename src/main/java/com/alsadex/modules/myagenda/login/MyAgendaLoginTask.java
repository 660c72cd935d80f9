package com.alsadex.modules.myagenda.login;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.CancelListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ServiceException;
import com.alsadex.meditalger.R;
import com.alsadex.repository.MyAgendaProvider;

/**
 * Sends the agenda form off the UI thread behind a loading dialog that the user can cancel.
 */
class MyAgendaLoginTask extends AsyncTaskBase<String[], Void, Boolean> implements CancelListener {

	private LoadingDialog loadingDialog;

	final MyAgendaLoginFragment fragment;

	MyAgendaLoginTask(MyAgendaLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = LoadingDialog.newInstance(null, fragment.getString(R.string.global_load_connection));
		loadingDialog.setCancelListener(this);
		loadingDialog.show(fragment.getFragmentManager(), "tag");
	}

	/**
	 * Each param is one {fieldId, value} row of the form. A refused form gives false.
	 */
	@Override
	protected Boolean doInBackground(String[]... forms) {
		try {
			if (MyAgendaProvider.getInstance().syncAgenda(forms)) {
				return !isCancelled();
			}
			fragment.showToast(fragment.getString(R.string.myagenda_err_login));
		} catch (ServiceException e) {
			// Status 0 shows an error dialog and status 1 a toast, as for the visit login.
			if (e.getStatusCode() == 0) {
				fragment.showErrorDialog(e.getErrorCode(), e.getMessage());
			} else if (e.getStatusCode() == 1) {
				fragment.showToast(e.getMessage());
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		loadingDialog.dismissAllowingStateLoss();
		if (result && fragment.isAdded()) {
			fragment.onAgendaSynchronised();
		}
	}

	@Override
	public void onCancel() {
		cancel(true);
	}
}
