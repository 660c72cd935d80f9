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
 * The calls that go through an event's visitor driver: the badge login, the My Visit connection
 * and sync, and the My Agenda lookup. Each posts the common fields, the driver and its own
 * fields; fields whose value is null are left out. A missing driver throws ServiceException.
 */
public class MyAgendaRequester extends BaseRequester {

	/**
	 * Badge login. The reply is "ko" when refused, otherwise a V3Service.LoginResult.
	 */
	public InputStream login(long eventId, String driver, String login, String password, String badge) throws ServiceException {
		return post(eventId, "/api/data/login", "driver", driver, "login", login, "password", password, "badge", badge);
	}

	/**
	 * My Visit connection with a login and password. The reply holds the visitor's card
	 * (tsu_* fields) and bookmarks.
	 */
	public InputStream requestVisitConnection(long eventId, String driver, String login, String password) throws ServiceException {
		return post(eventId, "/api/data/visit/connect", "driver", driver, "login", login, "password", password);
	}

	/**
	 * Same as requestVisitConnection for a stored account, which may carry a badge.
	 */
	public InputStream requestVisitSync(long eventId, String driver, String login, String password, String badge) throws ServiceException {
		return post(eventId, "/api/data/visit/sync", "driver", driver, "login", login, "password", password, "badge", badge);
	}

	/**
	 * Each form row is {fieldId, value}, as entered in the My Agenda form.
	 */
	public InputStream requestEvents(long eventId, String driver, String[][] forms) throws ServiceException {
		String[] pairs = new String[2 + (forms == null ? 0 : forms.length * 2)];
		pairs[0] = "driver";
		pairs[1] = driver;
		for (int i = 1; i < pairs.length / 2; i++) {
			pairs[2 * i] = forms[i - 1][0];
			pairs[2 * i + 1] = forms[i - 1][1];
		}
		return post(eventId, "/api/data/myagenda", pairs);
	}

	private InputStream post(long eventId, String path, String... pairs) throws ServiceException {
		InputStream is = null;
		// Every one of these calls goes through the driver: without one there is nothing to ask.
		if (pairs[1] == null || pairs[1].length() == 0) {
			throw new ServiceException("No driver for event " + eventId);
		}

		try {
			if (checkNetwork()) {
				HttpClient client = createClient();

				HttpPost request = new HttpPost(Application.getV3BaseUrl() + path);
				addHeaders(request);

				List<NameValuePair> params = buildParams(eventId);
				for (int i = 0; i + 1 < pairs.length; i += 2) {
					if (pairs[i] != null && pairs[i + 1] != null) {
						params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
					}
				}
				request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				is = executeForStream(client, request, "MyAgendaRequester");
			}
		} catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		}

		return is;
	}
}
