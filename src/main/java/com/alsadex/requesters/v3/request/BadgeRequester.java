/*
 * Sends one badge lookup. Its URL, HTTP method, main parameter name and extra query string all
 * come from the Badge given to the constructor. fetchBadge builds the parameter list and turns it
 * into either a POST form body or a GET query string. It then adds the shared headers and hands
 * the request to the inherited stream executor.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.errors.ServiceException;
import com.alsadex.models.Badge;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BadgeRequester extends BaseRequester{
	private Badge badge;
	
	public BadgeRequester(Badge badge) {
		this.badge = badge;
	}
	
	/**
	 * Returns null when objects is null, when the badge method is neither POST nor GET, or when
	 * the server sends no entity. objects[0] supplies the badge id value, and eventId is not used.
	 */
	public InputStream fetchBadge(long eventId, Object... objects) throws ServiceException {
		InputStream is = null;
		
		if(objects != null){
			try{
				// Reading objects[0] here first turns an empty array or a null first element into
				// a ServiceException rather than a raw runtime error.
				objects[0].toString();
			}catch (Exception e) {
				throw new ServiceException("Bad Badge Id", e);
			}
			
			try{
				if(checkNetwork()){
					HttpClient client = createClient();
					HttpUriRequest request = null;
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair(badge.getInput(), objects[0].toString()));
					
					if(badge.getParams() != null && badge.getParams().length() > 0){
						String[] splitParams = badge.getParams().split("&");
						for(String param : splitParams){
							if(param != null && param.length() > 0){
								// A pair needs at least two pieces, so with "a=1&b&c=2" only a=1
								// and c=2 are added. A value such as "x=1=2" keeps only its first
								// piece, 1.
								String[] split = param.split("=");
								if(split.length >= 2)
									params.add(new BasicNameValuePair(split[0], split[1]));
							}
						}	
					}
		
					if(badge.getMethod().equals("POST")){
						request = new HttpPost(badge.getUrl());
						UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
						((HttpPost)request).setEntity(postEntity);
					}else if(badge.getMethod().equals("GET")){
						request = new HttpGet(badge.getUrl() + "?" + URLEncodedUtils.format(params, HTTP.UTF_8));
					}
					
					if(request != null){
						addHeaders((AbstractHttpMessage) request);
						is = executeForStream(client, request, "Requesting badge");
					}
				}
			}catch (NetworkException e) {
				throw e;
			} catch (UnsupportedEncodingException e) {
				throw new RequestException(e);
			} 
		}
		return is;
	}

}
