/*
 * Posts a scanned vote code with the event's common fields to the v3 server and hands the unread
 * reply stream to the caller to parse and close.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
import com.alsadex.errors.ServiceException;
import com.alsadex.requesters.exceptions.NetworkException;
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

/**
 * Sends a vote code read from a QR code to /api/send/vote. The reply is {"success":msg} or
 * {"error":msg}.
 */
public class VoteRequester extends BaseRequester {

	/**
	 * Returns null, not an exception, when checkNetwork reports false, so callers check for null
	 * before reading.
	 */
	public InputStream send(long eventId, String code) throws ServiceException {
		InputStream is = null;
		// Like a badge id, an empty code is refused before any request.
		if (code == null || code.length() == 0) {
			throw new ServiceException("Bad vote code");
		}

		try {
			if (checkNetwork()) {
				HttpClient client = createClient();

				String url = Application.getV3BaseUrl() + "/api/send/vote";

				HttpPost request = new HttpPost(url);
				addHeaders(request);

				List<NameValuePair> params = buildParams(eventId);
				// The code goes after the common fields and is form-encoded as UTF-8, so non-ASCII
				// characters in a scanned code keep their value.
				params.add(new BasicNameValuePair("code", code));
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				is = executeForStream(client, request, "VoteRequester");
			}
		} catch (NetworkException e) {
			// NetworkException passes through unchanged, while an encoding failure is wrapped as a
			// RequestException.
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}

		return is;
	}
}
