/*
 * Sends an event's collected stats to the v3 server as a form post of the common fields plus one
 * "stats" field, and throws the reply body away.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Posts the stats string ("code:C,date:D[,data:V];...") to /api/send/stats. The body of the reply
 * is not used; a status outside 2xx throws RequestException, so the caller keeps its stats.
 */
public class StatsRequester extends BaseRequester {

	public void sendStats(long eventId, String stats) {
		try {
			// When checkNetwork reports false the method returns without sending and without an
			// exception, so the caller cannot tell this apart from a batch that was sent.
			if (checkNetwork()) {
				HttpClient client = createClient();

				String url = Application.getV3BaseUrl() + "/api/send/stats";

				HttpPost request = new HttpPost(url);
				addHeaders(request);

				List<NameValuePair> params = buildParams(eventId);
				params.add(new BasicNameValuePair("stats", stats));
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				InputStream is = executeForStream(client, request, "StatsRequester");
				if (is != null) {
					// The reply is never read, only closed; an IOException from closing becomes a
					// RequestException even though a 2xx reply has already come back.
					is.close();
				}
			}
		} catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		} catch (IOException e) {
			throw new RequestException("IOException", e);
		}
	}
}
