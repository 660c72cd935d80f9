package com.alsadex.modules.qrcode;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.alsadex.Application;
import com.alsadex.meditalger.R;
import com.alsadex.routing.QrDispatcher;

/**
 * Stand-in for the camera QR code scanner (a device): the text of a code, given in the
 * SCAN_RESULT extra or typed in the field, is handed to QrDispatcher as a decoded QR code, the way
 * a scan would. The screen closes once the code was routed.
 */
public class QrCodeActivity extends FragmentActivity implements View.OnClickListener {

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_qrcode);
		codeEdit = (EditText) findViewById(R.id.edittext_qrcode);
		findViewById(R.id.button_qrcode_scan).setOnClickListener(this);

		String scanned = getIntent().getStringExtra("SCAN_RESULT");
		if (scanned != null) {
			codeEdit.setText(scanned);
			onDecoded(scanned);
		}
	}

	@Override
	public void onClick(View v) {
		String text = codeEdit.getText().toString().trim();
		if (text.length() > 0) {
			onDecoded(text);
		}
	}

	private void onDecoded(String text) {
		Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
		if (new QrDispatcher(this, Application.getInstance().getCurrentEventId()).dispatch(result)) {
			finish();
		} else {
			// A code the app cannot route is only shown.
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}
}
