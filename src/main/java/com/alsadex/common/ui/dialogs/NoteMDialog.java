/*
 * Custom-view dialog for editing a note. newInstance stores the title and note with type
 * CUSTOM_DIALOG, so CustomDialog calls createView. That inflates the layout, prefills the field
 * with any note and forces the keyboard open when the field gains focus. onPositiveClick returns
 * the field's text.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.meditalger.R;

public class NoteMDialog extends CustomDialog {

	private EditText editText;

	public static NoteMDialog newInstance(String message, String note) {
		NoteMDialog dialog = new NoteMDialog();
		Bundle args = createArguments(CustomDialog.CUSTOM_DIALOG, message, -1, -1, null, true);
		args.putString(CustomDialog.KEY_NOTEM, note);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected View createView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.dialog_commentaires, null);
		String content = getArguments().getString(CustomDialog.KEY_NOTEM);

		editText = (EditText) view.findViewById(R.id.visit_writing);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getDialog().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		// An empty note is still written, so the field always shows exactly the stored note when
		// one is given.
		if (content != null)
			editText.setText(content);
		
		return view;
	}

	public CharSequence onPositiveClick () {
		// Returns null if createView has not run yet, since editText is assigned only there.
		if (editText != null) {
			return editText.getText();	
		}
		
		return null;
	}
}
