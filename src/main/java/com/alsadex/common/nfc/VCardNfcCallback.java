/*
 * Answers NFC push requests with one MIME record of type text/vcard, built from the Encounter
 * given at construction. The vCard 3.0 text has one property per line, and each property appears
 * only when its source field is non-empty. An Encounter with no fields therefore yields just the
 * BEGIN, VERSION and END lines.
 */
package com.alsadex.common.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.text.TextUtils;

import com.alsadex.models.Encounter;

public class VCardNfcCallback implements NfcAdapter.CreateNdefMessageCallback {
	private Encounter encounter;

	public VCardNfcCallback(Encounter encounter) {
		this.encounter = encounter;
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent nfcevent) {
		StringBuilder vCardBuilder = new StringBuilder();
		
		vCardBuilder.append("BEGIN:VCARD").append('\n');
		vCardBuilder.append("VERSION:3.0").append('\n');
		
		// N and FN are both gated on getName, so lastname and firstname are written in last;first
		// order whenever the full name is set.
		if (!TextUtils.isEmpty(encounter.getName())) {
			vCardBuilder.append("N:").append(encounter.getLastname()).append(';').append(encounter.getFirstname()).append('\n');
			vCardBuilder.append("FN:").append(encounter.getName()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getAddress())) {
			vCardBuilder.append("ADR:").append(encounter.getAddress()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getCompany())) {
			vCardBuilder.append("ORG:").append(encounter.getCompany()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getFunction())) {
			vCardBuilder.append("TITLE:").append(encounter.getFunction()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getMail())) {
			vCardBuilder.append("EMAIL:").append(encounter.getMail()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getPhone())) {
			vCardBuilder.append("TEL:").append(encounter.getPhone()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getSite())) {
			vCardBuilder.append("URL:").append(encounter.getSite()).append('\n');
		}
		
		if (!TextUtils.isEmpty(encounter.getBadge())) {
			vCardBuilder.append("NOTE:").append(encounter.getBadge()).append('\n');
		}
		
		vCardBuilder.append("END:VCARD");
		
		// The type and body are encoded with the platform default charset, since getBytes is
		// called without one.
		NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/vcard".getBytes(), new byte[]{}, vCardBuilder.toString().getBytes());
		NdefMessage message = new NdefMessage(new NdefRecord[] { record });
		
		return message;
	}

}
