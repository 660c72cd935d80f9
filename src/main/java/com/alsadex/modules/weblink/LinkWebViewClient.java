/*
 * WebView callbacks that keep each followed link inside the same WebView and resend form data
 * without asking the user.
 */
package com.alsadex.modules.weblink;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

    final WebLinkModuleFragment fragment;

    LinkWebViewClient(WebLinkModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending resend reposts the form data. The default behaviour would drop it.
        resend.sendToTarget();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
