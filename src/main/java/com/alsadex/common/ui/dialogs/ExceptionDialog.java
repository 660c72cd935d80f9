package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.meditalger.R;

/**
 * Error message dialog. OK goes to the listener's onExceptionConfirmed (or just closes the dialog
 * without a listener); with a listener a Cancel button goes to onExceptionCancelled.
 */
public class ExceptionDialog extends CustomDialog {

	public static final String TAG = "exception_dialog";

	public interface ExceptionActionListener {

		public void onExceptionConfirmed();

		public void onExceptionCancelled();
	}

	private ExceptionActionListener listener;

	public static ExceptionDialog newInstance(String title, String message) {
		return newInstance(null, title, message);
	}

	/**
	 * Without a message, the cause's message is shown.
	 */
	public static ExceptionDialog newInstance(Throwable cause, String title, String message) {
		if (TextUtils.isEmpty(message) && cause != null) {
			message = cause.getMessage();
		}
		ExceptionDialog dialog = new ExceptionDialog();
		dialog.setArguments(createArguments(0, title, -1, -1, message, false));
		return dialog;
	}

	public void setListener(ExceptionActionListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle args) {
		setPositive(getActivity().getString(R.string.global_ok), new DialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				if (listener != null) {
					listener.onExceptionConfirmed();
				} else {
					dialog.dismiss();
				}
			}
		});
		if (listener != null) {
			setNegative(getActivity().getString(R.string.global_cancel), new DialogClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					listener.onExceptionCancelled();
				}
			});
		}
		return super.onCreateDialog(args);
	}
}
