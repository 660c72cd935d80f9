/*
 * Sends one contact card for an event. The standard device and event parameters are extended with
 * the card's fields and posted as a form to the vcard endpoint, and the response stream is
 * returned.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.common.vcard.VCardContact;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class VCardRequester extends BaseRequester{
	/**
	 * Log tag handed to executeForStream, which does not use it.
	 */
	private static final String logTag = VCardRequester.class.getName();

	public VCardRequester() {
		super();
	}
	
	public InputStream sendVCard(long eventId, Object... objects) {
		InputStream is = null;
				
		try{
			if(checkNetwork()){
				HttpClient client = createClient();
	
				String url = Application.getV3BaseUrl() + "/api/send/vcard";
				
				HttpPost request = new HttpPost(url);			
				addHeaders(request);
				// objects[0] must be a VCardContact. The event id only goes into the shared
				// parameters.
				VCardContact vcard = (VCardContact)objects[0];
				List<NameValuePair> params = buildParams(eventId);
				// Every text field is always sent, with null replaced by an empty string, so the
				// server gets the same set of keys for each card. The upper-case keys follow vCard
				// property names.
				params.add(new BasicNameValuePair("N", vcard.getName() != null ? vcard.getName() : ""));
				params.add(new BasicNameValuePair("ORG", vcard.getOrganization() != null ? vcard.getOrganization() : ""));
				params.add(new BasicNameValuePair("TITLE", vcard.getTitle() != null ? vcard.getTitle() : ""));
				params.add(new BasicNameValuePair("TEL", vcard.getPhone() != null ? vcard.getPhone() : ""));
				params.add(new BasicNameValuePair("EMAIL", vcard.getEmail() != null ? vcard.getEmail() : ""));
				params.add(new BasicNameValuePair("ADR", vcard.getAddress() != null ? vcard.getAddress() : ""));
				params.add(new BasicNameValuePair("URL", vcard.getUrl()  != null ? vcard.getUrl()  : ""));
				params.add(new BasicNameValuePair("NOTE", vcard.getNote() != null ? vcard.getNote() : ""));

				// The boolean is encoded as 1 or 0, never as true or false.
				params.add(new BasicNameValuePair("CHECKED", vcard.isChecked() ? "1" : "0"));
				params.add(new BasicNameValuePair("id", vcard.getId() != null ? vcard.getId() : ""));
				params.add(new BasicNameValuePair("friends", vcard.getFriends() != null ? vcard.getFriends() : ""));
				params.add(new BasicNameValuePair("gender", vcard.getGender() != null ? vcard.getGender() : ""));
				params.add(new BasicNameValuePair("avatar", vcard.getAvatar() != null ? vcard.getAvatar() : ""));
				params.add(new BasicNameValuePair("connection", vcard.getConnection() != null ? vcard.getConnection() : ""));
				
				
				// UTF-8 form encoding keeps non-ASCII names and addresses intact, and an encoding
				// failure becomes a RequestException.
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				request.setEntity(postEntity);
				is = executeForStream(client, request, logTag);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		} 
		
				
		return is;
	}

}
