/*
 * Comment input row of the social bar, made of an edit text with cancel and send buttons. Views
 * are bound in onFinishInflate, so the layout must provide the imageview_cancel, imageview_send
 * and edittext ids, and the fields stay null until inflation finishes. afterTextChanged enables
 * both buttons only while the text is non-empty. Send disables itself and passes the text to the
 * listener, which must be set through setOnSendClickListener before the first click. The
 * controller later re-enables things through resetInput or updateButtons.
 */
package com.alsadex.common.ui.socialbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.meditalger.R;

public class SocialBarHeader extends LinearLayout implements TextWatcher {
	private ImageView cancelButton;
	private ImageView sendButton;
	EditText input;
	SocialBarListener listener;
	
	private OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			resetInput(true);
		}
	};
	
	private OnClickListener sendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabled before submitting so a second tap cannot send the same text twice. It stays
			// off until resetInput or updateButtons turns it back on.
			sendButton.setEnabled(false);
			listener.onCommentSubmit(input.getText().toString());
		}
	};
	
	
	public SocialBarHeader(Context context) {
		this(context, null);
	}

	public SocialBarHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SocialBarHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		
	}

	public void setOnSendClickListener(SocialBarListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		cancelButton = (ImageView) findViewById(R.id.imageview_cancel);
		sendButton = (ImageView) findViewById(R.id.imageview_send);
		input = (EditText) findViewById(R.id.edittext);
		input.addTextChangedListener(this);
		// Both buttons start disabled because the input starts empty.
		sendButton.setEnabled(false);
		cancelButton.setEnabled(false);
		cancelButton.setOnClickListener(cancelListener);
		sendButton.setOnClickListener(sendListener);
	}
	
	public void focusInput() {
		input.requestFocus();
		// The keyboard request is posted to run 200 ms later on this view's UI thread, after focus
		// has been requested.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		}, 200);
	}
	
	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, 0);
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	public void updateButtons() {
		// Also re-enables an input that disableInput turned off. The buttons follow the current
		// text length.
		input.setEnabled(true);
		cancelButton.setEnabled(input.getText().length() > 0);
		sendButton.setEnabled(input.getText().length() > 0);
	}

	public void refreshState() {
		updateButtons();
	}

	public void insertMention(String author) {
		// Replaces any existing text. An author " name " becomes "@name ", and the caret moves to
		// the end.
		input.setText("@" + author.trim() + " ");
		input.requestFocus();
		input.setSelection(input.getText().length());
		showKeyboard();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		cancelButton.setEnabled(s.length() > 0);
		sendButton.setEnabled(s.length() > 0);
	}

	public void resetInput(boolean reset) {
		// Clearing the text fires afterTextChanged, which disables both buttons. With reset false,
		// the typed text is kept for a retry.
		if (reset)
			input.setText(null);
		updateButtons();
	}

	public void disableInput() {
		input.setEnabled(false);
		cancelButton.setEnabled(false);
		sendButton.setEnabled(false);
	}
}
