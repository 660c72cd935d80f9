package com.alsadex.requesters.v3.request;

import com.alsadex.Application;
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
 * Fetches the adverts of an event from /api/data/adverts. The version sent is the stored adverts
 * version ("version_adv_<id>"), not the event data version, so the server can tell whether the
 * stored adverts are current.
 */
public class AdvertRequester extends BaseRequester {

	public InputStream buildParams(int eventId) {
		InputStream is = null;

		try {
			if (checkNetwork()) {
				HttpClient client = createClient();

				String url = Application.getV3BaseUrl() + "/api/data/adverts";

				HttpPost request = new HttpPost(url);
				addHeaders(request);

				List<NameValuePair> params = buildParams((long) eventId);
				for (int i = 0; i < params.size(); i++) {
					if ("version".equals(params.get(i).getName())) {
						params.set(i, new BasicNameValuePair("version", String.valueOf(Application.getInstance().getAdvVersion(eventId))));
					}
				}
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				is = executeForStream(client, request, "AdvertRequester");
			}
		} catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}

		return is;
	}
}
