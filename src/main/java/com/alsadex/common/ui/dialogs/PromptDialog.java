/*
 * Untitled custom-view dialog that shows a label and an input field; the label text travels in the
 * arguments under KEY_MESSAGE, and onPositiveClick returns the field's text as a String.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.meditalger.R;

public class PromptDialog extends CustomDialog {

	private EditText editText;

	public static PromptDialog newInstance(String message, boolean cancelable) {

		PromptDialog dialog = new PromptDialog();
		// The title is null, so the dialog has no title bar and the message appears only in the
		// label.
		Bundle args = createArguments(CustomDialog.CUSTOM_DIALOG, null, -1, -1, null, cancelable);
		args.putString(CustomDialog.KEY_MESSAGE, message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected View createView() {

		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout view = (LinearLayout) li.inflate(R.layout.dialog_prompt,
				null);
		
		TextView textView = (TextView) view.findViewById(R.id.libelle);
		this.editText = (EditText) view.findViewById(R.id.passwd);

		textView.setText(getArguments().getString(CustomDialog.KEY_MESSAGE));

		return view;
	}

	/**
	 * Precondition: createView must have run, because editText is assigned only there.
	 */
	public String onPositiveClick () {
		return  editText.getText().toString();
	}
}
