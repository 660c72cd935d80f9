/*
 * Fetches the event list by posting the standard parameters, plus optional search and multi
 * fields, to the events endpoint. fetchEventsList stores its arguments in fields before building
 * the body, and the overridden buildParams reads those fields. The values must therefore be set
 * first, and they persist on the instance.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequestException;

import com.alsadex.logging.core.Logger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class EventsListRequester extends BaseRequester{
	private String searchQuery;
	private String multiQuery;

	public EventsListRequester() {
		super();
	}
	
	public InputStream fetchEventsList(Object ... data) {
		InputStream is = null;
		
		try{
			if(checkNetwork()){
				// Missing arguments leave the fields untouched, so a later call on the same
				// instance still sends the previous search or multi value. An argument that is not
				// a String throws ClassCastException.
				if(data.length > 0) {
					searchQuery = (String)data[0];
				}
				if(data.length > 1) {
					multiQuery = (String)data[1];
				}
				
				String url = Application.getV3BaseUrl() + "/api/data/events";
				
				
				HttpClient client = createClient();
				
				HttpPost request = new HttpPost(url);
				Logger.log("New request to eventslist : " + url);
				addHeaders(request);

				// The fixed event id 0 goes into idEvent and picks the version that Application
				// returns for event 0.
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(buildParams(0), HTTP.UTF_8);
				request.setEntity(postEntity);
				
				is = executeForStream(client, request, "InfoEventsRequester");				
			} else {
				Logger.log("No network");
			}
		}catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}
		
		return is;
	}
	
	@Override
	protected List<NameValuePair> buildParams(long eventId) {
		List<NameValuePair> params = super.buildParams(eventId);
		
		if(searchQuery != null) {
			params.add(new BasicNameValuePair("search", searchQuery));
		}
		if(multiQuery != null) {
			params.add(new BasicNameValuePair("multi", multiQuery));
		}
		return params;
	}
}
