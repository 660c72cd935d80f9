/*
 * Syncs visit data through VisitManager.syncVisitData while a cancellable loading dialog is shown.
 * updateProgress changes the dialog message by posting to the main looper. On success the current
 * fragment is popped and a fresh MyVisitFragment is added, so the list is rebuilt from the synced
 * data. A ServiceException gives an error dialog for status code 0, a toast for status code 1, and
 * false as the result.
 */
package com.alsadex.modules.myvisit;

import android.os.Handler;
import android.os.Looper;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.CancelListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ServiceException;
import com.alsadex.repository.VisitManager;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;

class SyncTask extends AsyncTaskBase implements CancelListener {

	LoadingDialog loadingDialog;
	
	final MyVisitFragment fragment;

	SyncTask(MyVisitFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The params carry nothing; startSyncTask passes an empty array.
		return syncInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncFinished((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = LoadingDialog.newInstance(null, fragment.getString(R.string.global_load_connection));
		loadingDialog.setCancelListener(this);
		loadingDialog.show(fragment.getFragmentManager(), "tag");
	}

	protected Boolean syncInBackground(Void... values) {
		// Starting at false means that any caught exception yields an unsuccessful result.
		boolean result = false;
		try {
			result = VisitManager.getInstance().syncVisitData(this);
		} catch (ServiceException e) {
			if (e.getStatusCode() == 0) {
				fragment.showErrorDialog(e.getErrorCode(), e.getMessage());
			} else if (e.getStatusCode() == 1) {
				fragment.showToast(e.getMessage());
			}
		}
		return result;
	}

	protected void onSyncFinished(Boolean result) {
		loadingDialog.dismiss();
		// On failure or null only the dialog is dismissed, and the current screen stays.
		if (result != null && result) {
			final MyVisitFragment visitFragment = new MyVisitFragment();
			((GEMainActivity) fragment.getActivity()).popFragment();
			((GEMainActivity) fragment.getActivity()).addFragment(visitFragment, "visit");
		}
	}

	@Override
	public void onCancel() {
		cancel(true);
	}

	/**
	 * Only values[0] is used; it is copied into a final local and posted to the main looper, so
	 * the dialog is updated from the main thread whichever thread calls this.
	 */
	@Override
	public void updateProgress(String... values) {
		final String message = values[0];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				loadingDialog.setMessage(message);
			}
		});
	}
}
