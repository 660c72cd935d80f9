/*
 * Logs into the visit account through VisitManager.connectVisit using the driver key, login and
 * password, while a loading dialog is shown whose cancel action cancels the task. On success the
 * dialog text switches to the sync message and the fragment's pending bookmarks are applied. At
 * the end the login screen is popped, and MyVisitFragment is added when the arguments ask for it.
 * A ServiceException returns false, after an error dialog for status code 0 or a toast for status
 * code 1.
 */
package com.alsadex.modules.myvisit;

import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.CancelListener;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ServiceException;
import com.alsadex.repository.VisitManager;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.requesters.v3.request.MyAgendaRequester;

class LoginTask extends AsyncTaskBase implements CancelListener {

	private LoadingDialog loadingDialog;
	
	final LoginFragment fragment;
	
	LoginTask (LoginFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// params must be the three-string array built by LoginFragment.onClick.
		return 	loginInBackground((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginFinished((Boolean)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		showProgressMessage((String[])values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Cancelling the dialog calls onCancel, which cancels this task with interruption.
		loadingDialog = LoadingDialog.newInstance(null, fragment.getString(R.string.global_load_connection));
		loadingDialog.setCancelListener(this);
		loadingDialog.show(fragment.getFragmentManager(), "tag");
	}	
	
    protected Boolean loginInBackground(String... values) {
    	new MyAgendaRequester();
    	String key = values[0];
    	String login = values[1];
    	String pass = values[2];
    	try {
			// The isCancelled check means a cancelled login neither bookmarks nor reports success,
			// even if the connection itself succeeded.
			if (VisitManager.getInstance().connectVisit(this, key, login, pass) && !isCancelled()) {
				publishProgress((Object[]) new String[]{fragment.getString(R.string.global_load_sync)});
				
				fragment.bookmarkPendingItems();
			    
			    return true;
			}
			else
				return false;
		} catch (ServiceException e) {
			// Any status code other than 0 or 1 fails without any message.
			if (e.getStatusCode() == 0) {
				fragment.showErrorDialog(e.getErrorCode(), e.getMessage());
			}
			else if (e.getStatusCode() == 1) {
				fragment.showToast(e.getMessage());
			}
			return false;
		}
    }
    
    protected void showProgressMessage(String... values) {
    	loadingDialog.setMessage(values[0]);
    }

    protected void onLoginFinished(Boolean result) {
    	loadingDialog.dismiss();
    	// The null check keeps unboxing a null result from throwing.
    	if (result != null && result) {
    		// The flag is set by VisitFragmentFactory; without it the login screen is only popped.
    		if (fragment.getArguments() != null && fragment.getArguments().getBoolean("key_should_launch_visit_after", false)) {
    			MyVisitFragment visitFragment = new MyVisitFragment();
    			((GEMainActivity)fragment.getActivity()).popFragment();
    			((GEMainActivity)fragment.getActivity()).addFragment(visitFragment, "visit");

    		}
    		else
    			((GEMainActivity)fragment.getActivity()).popFragment();
    	}
    }

	@Override
	public void onCancel() {
		cancel(true);
	}
	
}
