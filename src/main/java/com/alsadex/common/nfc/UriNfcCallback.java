/*
 * Answers Android Beam requests with an NDEF message holding a single well-known URI record for
 * the string given at construction. The payload is the identifier byte 0 followed by the URI's
 * US-ASCII bytes, so the full URI is sent without prefix abbreviation.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import java.nio.charset.Charset;

public class UriNfcCallback implements NfcAdapter.CreateNdefMessageCallback {
	private String uri;

	public UriNfcCallback(String uri) {
		this.uri = uri;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent nfcevent) {
		// Characters outside US-ASCII are replaced by '?' during encoding.
		byte [] uriRawBytes = uri.getBytes(Charset.forName("US-ASCII"));
		// first payload byte is the URI identifier code (0: no prefix)
		byte [] data = new byte[uriRawBytes.length+1];
		data[0] = 0;
		System.arraycopy(uriRawBytes, 0, data, 1, uriRawBytes.length);
		
		NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[]{}, data);
		NdefMessage message = new NdefMessage(new NdefRecord[] { record });
		
		return message;
	}

}
