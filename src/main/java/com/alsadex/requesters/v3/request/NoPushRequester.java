/*
 * Posts the standard device and event parameters for one event to the nopush endpoint. It returns
 * the response body stream, or null when the response has no entity.
 */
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

public class NoPushRequester extends BaseRequester{
	/**
	 * The log tag is the RequestTag class name, and executeForStream does not use it.
	 */
	private static final String logTag = RequestTag.class.getName();

	public NoPushRequester() {
		super();
	}
	
	/**
	 * objects is ignored, and only eventId reaches the parameters.
	 */
	public InputStream sendNoPush(long eventId, Object... objects) {
		InputStream is = null;

		
		try{
			if(checkNetwork()){
				HttpClient client = createClient();
	
				String url = Application.getV3BaseUrl() + "/api/send/nopush";
				
				HttpPost request = new HttpPost(url);			
				addHeaders(request);
	
				UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(buildParams(eventId), HTTP.UTF_8);
				request.setEntity(postEntity);
				is = executeForStream(client, request, logTag);
			}
		}catch (NetworkException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new RequestException("UnsupportedEncodingException", e);
		} 
		
				
		return is;
	}

}
