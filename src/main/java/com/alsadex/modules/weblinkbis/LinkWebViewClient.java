/*
 * Keeps followed links loading inside the WebView and, when a page sent by POST is reloaded,
 * resends the form without asking.
 */
package com.alsadex.modules.weblinkbis;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {

    final WebLinkBisModuleFragment fragment;

    LinkWebViewClient(WebLinkBisModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Resending is always chosen, so reloading a POST result submits the form again.
        resend.sendToTarget();
    }

    /**
     * Followed links load in this WebView; true marks the URL handled.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
