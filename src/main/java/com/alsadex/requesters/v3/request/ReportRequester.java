/*
 * Posts a caller-built multipart body, such as one from buildMultipartParams, to the report
 * endpoint and returns the response stream.
 */
package com.alsadex.requesters.v3.request;

import com.alsadex.Application;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;

public class ReportRequester extends BaseRequester{

	public ReportRequester() {
		super();
	}
	
	public InputStream sendReport(long eventId, Object... objects) {
		InputStream is = null;
		
		if(checkNetwork()){
			
			HttpClient client = createClient();
			String url = Application.getV3BaseUrl() + "/api/send/report"; 
			HttpPost request = new HttpPost(url);
			addHeaders(request);
		
			// objects[0] must be a MultipartEntity, and an empty array or another type throws a
			// runtime exception here. eventId is not used.
			request.setEntity((MultipartEntity)objects[0]);			
			is = executeForStream(client, request, "ReportRequester");
		}
		
		return is;
	}

}
