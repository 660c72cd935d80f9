/*
 * Lets the user type a configuration code and send it to ConfigModuleProvider.fetchConfig on a
 * background task, then shows the answer as a ResultMessage. The base fragment's hooks drive the
 * flow: bindAdvertViews finds the code field and send button, and hideAdverts wires the click and
 * text listeners. The TextWatcher keeps the button enabled only while the trimmed text is
 * non-empty. A tap starts a SendCodeTask with the trimmed code. On success the field is cleared
 * and, if the fragment was built with reloadEvent true, MultipleInitUpdateIntentService is started
 * for the current event.
 */
package com.alsadex.modules.confi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.errors.ServiceException;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.ConfigModuleProvider;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.services.MultipleInitUpdateIntentService;

/**
 * Entry of a configuration code (the "confi" module). The code is sent through
 * ConfigModuleProvider and the server's answer is shown; when asked at creation, an accepted code
 * also starts an update of the event.
 */
public class ConfiFragment extends GEBasicFragment<ModuleProvider, DefaultTheme> implements View.OnClickListener,
		TextWatcher {

	private EditText codeEdit;
	private Button sendButton;

	/**
	 * The flag is read back in SendCodeTask.onPostExecute under the same "key_reload_event" key,
	 * so the two strings must stay equal.
	 */
	public static ConfiFragment newInstance(boolean reloadEvent) {
		ConfiFragment fragment = new ConfiFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_reload_event", reloadEvent);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_confi_fragment;
	}

	@Override
	public DefaultTheme createThemeHelper() {
		return DefaultTheme.getInstance();
	}

	@Override
	public ModuleProvider createDataModel() {
		return ConfigModuleProvider.getInstance();
	}

	@Override
	protected void bindAdvertViews(View view) {
		super.bindAdvertViews(view);
		codeEdit = (EditText) view.findViewById(R.id.edittext_confi_code);
		sendButton = (Button) view.findViewById(R.id.button_confi_send);
	}

	@Override
	protected void hideAdverts() {
		super.hideAdverts();
		// The button is enabled once a code is typed.
		sendButton.setEnabled(codeEdit.length() > 0);
		// Both listeners use codeEdit and sendButton, which bindAdvertViews must have found before
		// this runs.
		sendButton.setOnClickListener(this);
		codeEdit.addTextChangedListener(this);
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	protected String getTitle() {
		String title = ConfigModuleProvider.getInstance().getTitle2();
		// A null or empty title from the provider falls back to the theme's title.
		return TextUtils.isEmpty(title) ? getThemeHelper().getTitle() : title;
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		// The code is trimmed before it is sent, matching the trim in afterTextChanged.
		new SendCodeTask(codeEdit.getText().toString().trim()).executeTask(new Void[0]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty: for example "  " trims to length 0 and disables
		// the button.
		sendButton.setEnabled(s.toString().trim().length() > 0);
	}

	/**
	 * Sends the code behind a loading dialog. A refused or failed code shows its message like an
	 * accepted one.
	 */
	private class SendCodeTask extends AsyncTaskBase<Void, Void, ResultMessage> {

		private final String code;
		private LoadingDialog progressDialog;

		SendCodeTask(String code) {
			this.code = code;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = LoadingDialog.newInstance(null, getString(R.string.qr_code_sending), false);
			progressDialog.show(getFragmentManager(), "loading_confi");
		}

		@Override
		protected ResultMessage doInBackground(Void... params) {
			try {
				// This runs off the main thread. A ServiceException becomes an error ResultMessage
				// that carries its message, so onPostExecute shows it the same way as a server
				// answer.
				return ConfigModuleProvider.getInstance().fetchConfig(code);
			} catch (ServiceException e) {
				return new ResultMessage(e.getMessage(), ResultType.TYPE_ERROR);
			}
		}

		@Override
		protected void onPostExecute(ResultMessage result) {
			// The dialog is dismissed before any other check, so every outcome that reaches
			// onPostExecute closes it.
			progressDialog.dismiss();
			if (getActivity() == null) {
				return;
			}
			// A null result from fetchConfig has no message of its own, so a generic unknown-error
			// text goes through the activity's message display instead.
			if (result == null) {
				((GEBaseActivity) getActivity()).showMessage(getString(R.string.err_unknown));
				return;
			}
			result.show(getFragmentManager());
			// Only a success clears the field and may reload the event; an error leaves the typed
			// code in place for editing.
			if (result.getResultType() == ResultType.TYPE_SUCCESS) {
				codeEdit.setText(null);
				if (getArguments().getBoolean("key_reload_event")) {
					Intent intent = new Intent(getActivity(), MultipleInitUpdateIntentService.class);
					intent.putExtra("key_event_id", Application.getInstance().getCurrentEventId());
					intent.putExtra("key_isinit", false);
					getActivity().startService(intent);
				}
			}
		}
	}
}
