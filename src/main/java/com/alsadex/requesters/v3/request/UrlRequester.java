/*
 * Sends a POST with no body, carrying the shared headers, to whatever URL the caller passes as
 * objects[0], and returns the response stream or null.
 */
package com.alsadex.requesters.v3.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;

import com.alsadex.logging.core.Logger;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class UrlRequester extends BaseRequester{

	public UrlRequester() {
		super();
	}
	
	public InputStream sendToUrl(long eventId, Object... objects) {
		InputStream is = null;
		
		// This uses its own network test, which returns false instead of throwing. When offline,
		// the else branch logs and the method returns null.
		if (hasUsableNetwork()){
			HttpClient client = createClient();

			HttpPost request = new HttpPost((String)objects[0]);
			addHeaders(request);

			is = executeForStream(client, request, getClass().getName());

		} else {
			Logger.log("No network");
		}
		
				
		return is;
	}
	
	/**
	 * Accepts an active or connecting Wi-Fi link, or any other link whose subtype is known. Unlike
	 * checkNetwork, it counts GPRS as usable.
	 */
	protected boolean hasUsableNetwork () {
		ConnectivityManager connectivity = (ConnectivityManager) Application.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		boolean isConnectedOrConnecting = (info != null && info.isConnectedOrConnecting());

		boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		boolean mobile = info != null &&
				(info.getType() != ConnectivityManager.TYPE_WIFI) &&
				(info.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN);

		return (isConnectedOrConnecting && wifi) || (isConnectedOrConnecting && mobile);
	}

}
