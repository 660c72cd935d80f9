/*
 * Shows an HTML text in a web view dialog. newInstance puts the title and the HTML into the
 * fragment arguments. onCreate adds an OK button that dismisses the dialog. createView reads the
 * HTML back from the arguments and loads it into a new web view.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alsadex.meditalger.R;

/**
 * Shows an HTML text in a web view, under a title, with an OK button that closes it.
 */
public class WebViewDialog extends CustomDialog {

    private static final String KEY_HTML = "key_html";

    public static WebViewDialog newInstance(String title, String html) {
        WebViewDialog dialog = new WebViewDialog();
        Bundle args = createArguments(CUSTOM_DIALOG, title, -1, -1, null, true);
        // The HTML is kept in the arguments rather than a field, so createView can read it back
        // from there.
        args.putString(KEY_HTML, html);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPositive(getString(R.string.global_ok), new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected View createView() {
        WebView webView = new WebView(getActivity());
        String html = getArguments().getString(KEY_HTML);
        // A null HTML argument is loaded as an empty string, so an empty page is shown.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        return webView;
    }
}
