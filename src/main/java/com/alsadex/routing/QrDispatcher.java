/*
 * Acts on a QR code decoded by ZXing. For URI codes, a contact encoded in the "v" parameter is
 * tried first and becomes a stored encounter. Next come module parameters whose gevt must match
 * the current event. Unmatched http or https links are opened in a view Intent. Address book codes
 * become encounters directly.
 */
package com.alsadex.routing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.dispatch.AbstractAction;
import com.alsadex.dispatch.ActionFactory2;
import com.alsadex.dispatch.EncounterAction;
import com.alsadex.entities.Vote;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.StatsRepository;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class QrDispatcher {

	private Context context;
	private StatsRepository analytics;

	private long eventId;

	public QrDispatcher(final Context context, final long eventId) {
		this.context = context;
		analytics = StatsRepository.getInstance();
		this.eventId = eventId;
	}

	public boolean dispatch(final Result result) {
		boolean dispatched;
		// ResultParser classifies the raw text. Only URI and address book results are dispatched;
		// other types are tracked and return false.
		ParsedResult parsed = ResultParser.parseResult(result);
		if (parsed.getType() == ParsedResultType.URI) {
			dispatched = dispatchUri((URIParsedResult) parsed);
		} else if (parsed.getType() == ParsedResultType.ADDRESSBOOK) {
			dispatched = dispatchMeCard((AddressBookParsedResult) parsed,
					result);
		} else {
			XitiTracker.getInstance(context).trackPage("13", "Capture");
			dispatched = false;
		}
		
		return dispatched;
	}

	private boolean dispatchUri(URIParsedResult result) {
		boolean dispatched = false;
		Uri uri = Uri.parse(result.getURI());
		try {
			String module = uri.getQueryParameter("gemodule");
			String moduleData = uri.getQueryParameter("gedata");
			String evtId = uri.getQueryParameter("gevt");
			String geaction = uri.getQueryParameter("geaction");
			String encounterCode = uri.getQueryParameter("v");

			// The encounter code takes priority, and module parameters are read only when it did
			// not dispatch.
			if (!TextUtils.isEmpty(encounterCode)) {
				dispatched = dispatchEncounterCode(encounterCode);
			}

			if(!dispatched) {
				// All three parameters must be present before the event id is compared.
				if(evtId != null 
						&& module != null
						&& moduleData != null) {
					// A non-numeric gevt throws here and is swallowed by the catch below, leaving
					// dispatched false so that the link fallback still runs.
					if (Integer.parseInt(evtId) == Application.getInstance().getCurrentEventId()) {
						analytics.saveStat("QRCODE",
								uri.getQuery());
						dispatched = dispatchAction(module, moduleData, geaction);
					}
				}
			}

		} catch (Exception e) {
		}
		// Only http and https links are opened here; other schemes are ignored. Once the method
		// gets past this point it returns true, so callers treat the scan as handled even when no
		// screen opened.
		if (!dispatched) {
			// si ce n'est pas le bon event on catch l'url
			if (uri.getScheme().equals("http")
					|| uri.getScheme().equals("https")) {
				analytics.saveStat("QRCODE",
						"url");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		}
		return true;
		
	}

	private boolean dispatchEncounterCode(String encoded) {
		String qrcode = null;
		try {
			// Flag 0 is Base64.DEFAULT. The decoded UTF-8 text is read as a query string below.
			qrcode = new String(Base64.decode(encoded, 0), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// this never gonna happen since UTF-8 is a valide encoding
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(qrcode)) {
			// A base URL is placed in front so that Uri can split the decoded text into query
			// parameters.
			final Uri uri =  Uri.parse("http://test.com/?" + qrcode);
			if(uri != null) {
				final String rfid = uri.getQueryParameter("i");
				final String first = uri.getQueryParameter("p");
				final String last = uri.getQueryParameter("n");
				final String company = uri.getQueryParameter("s");
				final String badge = uri.getQueryParameter("c");
				final String address = uri.getQueryParameter("a");
				final String mail = uri.getQueryParameter("e");
				final String phone = uri.getQueryParameter("t");
				final Encounter e = new Encounter();
				e.setMyCarte(false);
				e.setEvt_id(Application.getInstance().getCurrentEventId());
				e.setDate(new Date());
				// With both codes present, the badge becomes the rfid, a newline, then the badge.
				// With only one present, that one is used alone.
				String l = badge;
				if(!TextUtils.isEmpty(rfid)) {
					if(TextUtils.isEmpty(badge)) {
						l = rfid;
					} else {
						l = rfid + "\n" + badge;
					}
				}
				e.setBadge(l);
				e.setFirstname(first);
				e.setLastname(last);
				e.setCompany(company);
				e.setDate(new Date());
				e.setAddress(address);
				e.setMail(mail);
				e.setPhone(phone);
				// The encounter is inserted first so that it has an id to pass to EncounterAction,
				// which loads it again before opening it.
				Application.getInstance().getCurrentSession().getEncounterDao().insert(e);
				return new EncounterAction(context, eventId).handle(e.getId());
			}
		}

		return false;
	}
	
	/**
	 * "url" and "confi" are handled here. Any other module goes to a created action marked as
	 * coming from a QR code and named by geaction.
	 */
	private boolean dispatchAction(String module, String moduleData, String geaction) {
		if(module.equals("url")) {
			Uri uri = Uri.parse(moduleData);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
			return true;
		} else if ("confi".equals(module)) {
			Vote vote = null;
			try {
				// A malformed vote string throws IllegalArgumentException, which leaves vote null
				// and the result false.
				vote = new Vote(moduleData);
			} catch (IllegalArgumentException e) {
			}
			if (vote != null
					&& "vote".equals(vote.getType())) {
				Intent intent = new Intent(context, GEMainActivity.class);
				intent.setAction("key_action_vote");
				intent.putExtra("key_vote", vote);
				context.startActivity(intent);
				return true;
			}
			return false;
		} else {
			AbstractAction action = ActionFactory2.createAction(context, module, eventId);
			if(action != null) {
				return action.setActionName(geaction).setQrcode(true).dispatch(moduleData);
			} else {
				return false;
			}
		}
	}

	private boolean dispatchMeCard(AddressBookParsedResult result, Result r) {
		boolean dispatched = false;
		analytics.saveStat("QRCODE",
				"mecard");
		if (result != null) {
			// The encounter is built from the parsed contact, stored, then opened. The action is
			// not ready, so a failed load gives false instead of the module screen.
			Encounter newEncounter = new Encounter(result);
			Application
					.getInstance()
					.getCurrentSession()
					.getEncounterDao()
					.insert(newEncounter);

			dispatched = new EncounterAction(context, eventId)
					.handle(newEncounter.getId());
		}
		return dispatched;
	}

}
