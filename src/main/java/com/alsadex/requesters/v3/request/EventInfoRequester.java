/*
 * Posts the standard device and event parameters to the event endpoint and returns the raw
 * response as EventData, with its body stream and length, for the caller to read.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.requesters.EventData;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class EventInfoRequester extends BaseRequester {

	/**
	 * Returns null when the response has no entity. A missing network surfaces as a
	 * NetworkException from checkNetwork, not as a null.
	 */
	public EventData fetchEventInfo(long eventId) {
		EventData eventData = null;
		
		try{
			if(checkNetwork()){
					HttpClient client = createClient();

					String url = Application.getV3BaseUrl() + "/api/data/event";

					HttpPost request = new HttpPost(url);
					addHeaders(request);

					UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(buildParams(eventId), HTTP.UTF_8);
					request.setEntity(postEntity);				
					eventData = executeForResponse(client, request, "InfoEventRequester");
			}
		}catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}
		
		return eventData;
	}

}
