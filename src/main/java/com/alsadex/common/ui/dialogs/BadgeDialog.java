/*
 * Custom-view dialog with one text field that is prefilled with a badge id. newInstance stores the
 * message as the title and the badge id in the arguments with type CUSTOM_DIALOG, so
 * CustomDialog.onCreateDialog calls createView to inflate the layout. onPositiveClick returns the
 * field's current text.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.meditalger.R;

public class BadgeDialog extends CustomDialog {

	private EditText editText;

	public static BadgeDialog newInstance(String message, String badgeId) {
		BadgeDialog dialog = new BadgeDialog();
		Bundle args = createArguments(CustomDialog.CUSTOM_DIALOG, message, -1, -1, null, true);
		args.putString(CustomDialog.KEY_BADGEID, badgeId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected View createView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.dialog_badge, null);
		this.editText = (EditText) view.findViewById(R.id.editText_badge);

		this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The soft keyboard is forced visible when the field gains focus, so it stays open
				// while the id is edited.
				if (hasFocus) {
					getDialog().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		String content = getArguments().getString(CustomDialog.KEY_BADGEID);

		// A missing or empty badge id leaves the field with whatever the layout defines.
		if (content != null && content.length() > 0) {
			this.editText.setText(content);
		}
		return view;
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	public Editable onPositiveClick() {
		return this.editText.getText();
	}
}
