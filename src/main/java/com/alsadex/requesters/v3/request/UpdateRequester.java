package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

/**
 * Asks /api/data/update whether newer event data exists than the stored version, which goes with
 * the common fields. The reply is an UpdateMessage: the file to fetch, a message and its size, or
 * an empty object when the data is up to date.
 */
public class UpdateRequester extends BaseRequester {

	public InputStream requestUpdate(long eventId) {
		InputStream is = null;

		try {
			if (checkNetwork()) {
				HttpClient client = createClient();

				String url = Application.getV3BaseUrl() + "/api/data/update";

				HttpPost request = new HttpPost(url);
				addHeaders(request);

				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(buildParams(eventId), HTTP.UTF_8);
				request.setEntity(postEntity);
				is = executeForStream(client, request, "UpdateRequester");
			}
		} catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}

		return is;
	}
}
