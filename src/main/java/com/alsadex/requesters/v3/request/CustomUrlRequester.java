package com.alsadex.requesters.v3.request;

import com.alsadex.requesters.EventData;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

/**
 * Posts the common fields to a full URL given by the server (the update file of an
 * UpdateMessage) and hands back the body with its length, like EventInfoRequester.
 */
public class CustomUrlRequester extends BaseRequester {

	public EventData send(long eventId, String url) {
		EventData eventData = null;

		try {
			if (checkNetwork()) {
				HttpClient client = createClient();

				HttpPost request = new HttpPost(url);
				addHeaders(request);

				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(buildParams(eventId), HTTP.UTF_8);
				request.setEntity(postEntity);
				eventData = executeForResponse(client, request, "CustomUrlRequester");
			}
		} catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}

		return eventData;
	}
}
