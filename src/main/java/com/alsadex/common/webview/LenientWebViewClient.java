/*
 * Overrides WebView error handling: a certificate error cancels the page load, and any other load
 * error replaces the page with an empty HTML document.
 */
package com.alsadex.common.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LenientWebViewClient extends WebViewClient {
	@Override
	public void onReceivedSslError(WebView web, SslErrorHandler handler, SslError error) {
		try {
			handler.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Blanks the view so the WebView's default error page is not shown.
		view.loadData("", "text/html", "UTF-8");
	}

}
