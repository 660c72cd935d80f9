/*
 * Feeds WebView load progress into the fragment's bar. It makes the bar's row visible during
 * loading and hides it again, with progress cleared, when the page is done.
 */
package com.alsadex.modules.weblinkbis;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final WebLinkBisModuleFragment fragment;

    ProgressChromeClient(WebLinkBisModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressLine.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(newProgress);
        // Progress 100 marks a finished load. Resetting to 0 keeps the next load from starting
        // full.
        if(newProgress == 100) {
            fragment.progressBar.setProgress(0);
            fragment.progressLine.setVisibility(View.GONE);
        }
    }
}
