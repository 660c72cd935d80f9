/*
 * Progress dialog fragment that shows a message in either an indeterminate layout or a determinate
 * one with a progress bar and step fields. The newInstance overloads default determinate, download
 * and cancelable to false and put every value in the arguments Bundle. onCreateDialog reads them,
 * inflates the matching layout and builds an AlertDialog. setMessage changes the text afterwards,
 * and cancel and dismiss events are forwarded to the optional listeners.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.common.image.ClickCallback;
import com.alsadex.meditalger.R;

import java.io.Serializable;

public class LoadingDialog extends DialogFragment implements View.OnClickListener,
		Serializable {
	private TextView messageView;
	private CancelListener cancelListener;
	private ClickCallback clickListener;
	private DialogDismissListener dismissListener;
	private TextView stepNameView;
	private TextView stepNumberView;
	private ProgressBar progressBar;
	private LinearLayout stepLayout;
	private TextView maxStepView;
	/**
	 * Read from the arguments in onCreateDialog; the step and progress views below are found only
	 * when it is true and stay null otherwise.
	 */
	private boolean determinate;
	private boolean download;

	public static LoadingDialog newInstance(String title, String text) {
		return newInstance(title, text, false);
	}

	public static LoadingDialog newInstance(String title, String message,
			boolean determinate) {
		return newInstance(title, message, determinate, false);
	}

	public static LoadingDialog newInstance(String title, String message,
			boolean determinate, boolean download) {

		return newInstance(title, message, determinate, download, false);
	}

	/**
	 * The keys written here must match those read in onCreateDialog; they are plain literals
	 * rather than shared constants.
	 */
	public static LoadingDialog newInstance(String title, String message,
			boolean determinate, boolean download, boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog();

		Bundle args = new Bundle();
		args.putString("key_title", title);
		args.putString("key_msg", message);
		args.putBoolean("key_determinate", determinate);
		args.putBoolean("key_download", download);
		args.putBoolean("key_cancelable", cancelable);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("key_title");
		String message = getArguments().getString("key_msg");
		determinate = getArguments().getBoolean("key_determinate", false);
		download = getArguments().getBoolean("key_download", false);
		boolean cancelable = getArguments()
				.getBoolean("key_cancelable", false);

		AlertDialog.Builder b_config = new AlertDialog.Builder(getActivity());
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = null;

		// Both layouts must contain textView_loading_dialog_desc, since messageView is looked up
		// after either branch.
		if (!determinate) {
			view = li.inflate(R.layout.dialog_loading_layout_global, null);
		} else {
			view = li.inflate(R.layout.dialog_loading_layout_determinate, null);
			this.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar_loading_dialog_determinate);
			this.stepNameView = (TextView) view
					.findViewById(R.id.textView_loading_dialog_current_step_name);
			this.stepNumberView = (TextView) view
					.findViewById(R.id.textView_loading_dialog_current_step_nb);
			this.maxStepView = (TextView) view
					.findViewById(R.id.textView_loading_dialog_max_step);
			this.stepLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_loading_dialog_step_progress);
		}

		messageView = (TextView) view.findViewById(R.id.textView_loading_dialog_desc);
		messageView.setText(message);

		// A null or empty title leaves the dialog without a title bar.
		if (title != null && title.length() > 0) {
			b_config.setTitle(title);
		}

		b_config.setCancelable(cancelable);
		b_config.setView(view);

		// Download dialogs get a negative "later" button. The builder needs a listener to create
		// the button, and onShow then replaces the button's click handling.
		if (download) {
			b_config.setNegativeButton(R.string.upd_later,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}

		final AlertDialog alert = b_config.create();
		// Touching outside never closes the dialog, even when it is cancelable by the back key.
		alert.setCanceledOnTouchOutside(false);
		if (download) {
			alert.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialogInterface) {
					Button b = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
					// replaces the default handler so the button does not close the dialog
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});

				}
			});
		}
		return alert;
	}

	/**
	 * Precondition: onCreateDialog must have run, because messageView is assigned only there.
	 */
	public void setMessage(String message) {

		this.messageView.setText(message);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick();
		}
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * The framework's handling runs first, then the optional listener; a back-key cancel also
	 * leads to onDismiss.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(getDialog());
		}
	}

}
