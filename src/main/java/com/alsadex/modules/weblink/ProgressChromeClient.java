/*
 * Drives the fragment's loading bar from WebView progress. It shows the bar's row while a page
 * loads and hides it, with the bar reset, once loading completes.
 */
package com.alsadex.modules.weblink;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final WebLinkModuleFragment fragment;

    ProgressChromeClient(WebLinkModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressLine.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(newProgress);
        // At 100 the bar drops back to 0, so the next load starts from an empty bar.
        if(newProgress == 100) {
            fragment.progressBar.setProgress(0);
            fragment.progressLine.setVisibility(View.GONE);
        }
    }
}
