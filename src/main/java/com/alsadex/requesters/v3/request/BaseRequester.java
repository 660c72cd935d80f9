/*
 * Shared plumbing for the request classes: it builds the device and event parameters each call
 * sends, adds the common headers, checks connectivity and creates an HTTP client whose https
 * scheme uses TrustAllSocketFactory. Subclasses call checkNetwork, then createClient, then build a
 * request and pass it to executeForStream or executeForResponse. createClient stores the client in
 * a field, and both executors store the request there too. On failure, the executors shut down the
 * stored client's connection manager, so an instance holds the state of its latest call.
 */
package com.alsadex.requesters.v3.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.requesters.EventData;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.ssl.TrustAllSocketFactory;
import com.alsadex.util2.CryptoUtils;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.GeometryUtils;

import com.alsadex.logging.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@Deprecated
public abstract class BaseRequester {
	protected HttpClient client;
	protected HttpUriRequest request;

	/**
	 * Every call sends the same nine fields. The event's version comes from Application, and lang
	 * joins the language and country, such as en_US.
	 */
	protected List<NameValuePair> buildParams(long eventId){
		Application.getInstance().getPrefs();
		int version = Application.getInstance().getVersionForEvent(eventId);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()));
		params.add(new BasicNameValuePair("version", String.valueOf(version)));
		params.add(new BasicNameValuePair("idEvent", String.valueOf(eventId)));
		params.add(new BasicNameValuePair("appVersion", DeviceUtils.getAppVersion()));
		params.add(new BasicNameValuePair("idPhone", DeviceUtils.getPhoneId()));
		params.add(new BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
		params.add(new BasicNameValuePair("marque", DeviceUtils.getBrand()));
		params.add(new BasicNameValuePair("model", DeviceUtils.getModel()));
		params.add(new BasicNameValuePair("screen", DeviceUtils.getScreen()));
		return params;
	}

	/**
	 * Multipart form of buildParams with the same field names, except that lang carries only the
	 * language code, such as en. Building the StringBody parts is what can throw
	 * UnsupportedEncodingException.
	 */
	public MultipartEntity buildMultipartParams(long eventId) throws UnsupportedEncodingException {
		int version = Application.getInstance().getVersionForEvent(eventId);

		MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		multipart.addPart("lang",new StringBody(	Locale.getDefault().getLanguage() ));
		multipart.addPart("version",new StringBody(String.valueOf(version)));
		multipart.addPart("idEvent",new StringBody(String.valueOf(eventId)));
		multipart.addPart("appVersion",new StringBody(DeviceUtils.getAppVersion()));
		multipart.addPart("idPhone",new StringBody(DeviceUtils.getPhoneId()));
		multipart.addPart("OSVersion",new StringBody(DeviceUtils.getOsVersion()));
		multipart.addPart("marque",new StringBody(DeviceUtils.getBrand()));
		multipart.addPart("model",new StringBody(DeviceUtils.getModel()));
		multipart.addPart("screen",new StringBody(DeviceUtils.getScreen()));
		return multipart;
	}
	
	protected void addHeaders(AbstractHttpMessage abstractHttp){
		// Advertising gzip pairs with the executors, which wrap the body in GZIPInputStream only
		// when Content-Encoding is exactly gzip. A deflate-encoded body is returned as it is.
		abstractHttp.addHeader("Accept-Encoding", "deflate, gzip");
		abstractHttp.addHeader("Api-Key", CryptoUtils.buildKey());
	}
	
	/**
	 * Only the connect timeout is set, to 30 000 ms. Turning off expect-continue sends POST bodies
	 * without first waiting for a 100 Continue reply.
	 */
	protected HttpParams createParams(){
		HttpParams params = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(params, 30*1000); // 30 secondes...
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        params.setBooleanParameter("http.protocol.expect-continue", false);
        return params;
	}

	/**
	 * Never returns false. It returns true for an active or connecting Wi-Fi link, or for a
	 * non-Wi-Fi link whose subtype is neither GPRS nor unknown. Otherwise it throws
	 * NetworkException, which is unchecked since no throws clause names it, so the callers'
	 * if-branches run whenever this returns.
	 */
	protected boolean checkNetwork() {
		
		ConnectivityManager connectivity = (ConnectivityManager) Application.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if ((info != null && info.isConnectedOrConnecting())) {
			boolean wifi = info.getType() == ConnectivityManager.TYPE_WIFI;
			boolean mobile = (info.getType() != ConnectivityManager.TYPE_WIFI)
					&& (info.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS && info
							.getSubtype() != TelephonyManager.NETWORK_TYPE_UNKNOWN);

			if (wifi || mobile) {
				return true;
			}
		}

		throw new NetworkException("Network Error");
	}
	
	/**
	 * An empty KeyStore is passed to the socket factory, and browser-compatible hostname checks
	 * are applied. Any exception during this setup falls back to a plain DefaultHttpClient, which
	 * has none of the parameters built above. The result is also kept in the client field that the
	 * executors shut down on error.
	 */
	protected HttpClient createClient() {
		HttpParams params = createParams() ;
		try{
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// The store must be loaded before use, and load(null, null) initialises it as empty.
			trustStore.load(null, null);
	
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
	
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	
			client =  new DefaultHttpClient(ccm, params);
		}catch (Exception e){
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	/**
	 * Returns the body stream, or null when the response has no entity, and the caller owns that
	 * stream. A non-success status, or any protocol, state or I/O failure, shuts down the stored
	 * client's connection manager and throws RequestException. logTag is not used.
	 */
	protected InputStream executeForStream(HttpClient client, HttpUriRequest request, String logTag) {
		Logger.log("Start requesting request %s", request.getURI().toString());
		InputStream is = null;
		
		try {
			this.request = request;
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// The entity was captured above, so detaching it from the response does not stop its
			// content being read below.
			response.setEntity(null);
			// The code stays 0 when there is no status line, and 0 then fails the range check
			// against 200 and 300.
			int statusCode = 0;
			StatusLine statusLine = response.getStatusLine();
			if(statusLine != null){
				statusCode = statusLine.getStatusCode();
			}
			if(!GeometryUtils.isInRange(statusCode, 200, 300, true, false)){
				if(this.client != null){
					this.client.getConnectionManager().shutdown();
				}
		
				throw new RequestException("Aborting request, received status code " + statusCode);
			}
			
			if (entity != null) {
				
				Logger.log("Received something");

				// Uncompress the response if needed
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					Logger.log("GZIPPED response");
					is = new GZIPInputStream(entity.getContent());
				} else {
					Logger.log("Response not compressed");
					is = entity.getContent();
				}
			}

		} catch (ClientProtocolException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("IllegalStateException", e);
		} catch (IOException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("IOException", e);
		}
		
		return is;
	}
	
	/**
	 * Unlike executeForStream, this makes no status check, so an error page still comes back as
	 * EventData with its body and length. Returns null when there is no entity.
	 */
	protected EventData executeForResponse(HttpClient client, HttpUriRequest request, String logTag) {
		Logger.log("Start requesting request %s", request.getURI().toString());
		EventData eventData = null;

		try {
			this.request = request;
			HttpResponse response = client.execute(request);
			
			HttpEntity entity = response.getEntity();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			
			if (entity != null) {
				eventData = new EventData();
				Logger.log("Received something");

				// Uncompress the response if needed
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					Logger.log("GZIPPED response");
					// This is the size of the compressed bytes, not of what the GZIPInputStream
					// will yield.
					eventData.setContentLength(entity.getContentLength());
					eventData.setInputStream(new GZIPInputStream(entity.getContent()));
				} else {
					Logger.log("Response not compressed");
					eventData.setContentLength(entity.getContentLength());
					eventData.setInputStream(entity.getContent());
				}
				// Unknown entity length: fall back to the Content-Length header
				if (eventData.getContentLength() < 0) {
					try {
						Header contentLengthHeader = response.getFirstHeader("Content-Length");
						long contentLength = Long.parseLong(contentLengthHeader.getValue());
						eventData.setContentLength(contentLength);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			response.setEntity(null);

		} catch (ClientProtocolException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("IllegalStateException", e);
		} catch (IOException e) {
			if(this.client != null)
				this.client.getConnectionManager().shutdown();
			throw new RequestException("IOException", e);
		}

		return eventData;
	}
}
