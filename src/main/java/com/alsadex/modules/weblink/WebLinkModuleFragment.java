/*
 * Shows one configured web link in an in-app WebView, with a loading bar, a refresh action and an
 * open-in-browser action. The link comes from the WebLinkRepository singleton that serves as the
 * data model. The WebView loads the URL that DocumentViewerUtils builds from that link, while the
 * browser action opens the link itself. onPendingReady wires the views and clients and assigns
 * webView, so the menu actions depend on it having run first. Attaching records a usage stat and a
 * tracked page view.
 */
package com.alsadex.modules.weblink;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.WebLinkButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.WebLinkRepository;
import com.alsadex.util2.DocumentViewerUtils;

public class WebLinkModuleFragment extends GEBasicFragment{

	/**
	 * Null until onPendingReady runs; isCustomBackEnabled checks for that.
	 */
	private WebView webView;
	/**
	 * Package-private because ProgressChromeClient updates it and progressLine directly.
	 */
	ProgressBar progressBar;
	LinearLayout progressLine;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() {
		// The casts to WebLinkRepository in this class rely on this being the data model.
		return getConfig();
	}

	@Override
	public int getLayoutId() {
		return R.layout.module_weblink;
	}

    @Override
    protected void onPendingReady(Object pending) {
        // getView() must already exist when this runs. A max of 100 matches the 0 to 100 progress
        // that WebChromeClient reports.
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);
        progressLine = (LinearLayout) getView().findViewById(R.id.progressLine);

        webView = (WebView)getView().findViewById(R.id.webview);
        // Pages may run JavaScript. Zoom is supported, with the built-in controls and medium
        // default zoom.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new LinkWebViewClient(this));
        // Requests focus on every press and release so the WebView keeps input focus. Returning
        // false still lets the WebView handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        webView.loadUrl(DocumentViewerUtils.getDocumentViewerUrl(((WebLinkRepository) getDataModel()).getLink()));
    }

	public WebLinkButton fadeInContent() {
		return WebLinkButton.getInstance();
	}

    public WebLinkRepository getConfig() {
        return WebLinkRepository.getInstance();
    }

	@Override
	protected boolean usesImageBackground() {
		return true;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	public boolean isCustomBackEnabled() {
		// Consumes a back press only while the WebView has history: it steps back one page and
		// returns true. With no history, or no WebView yet, it returns false.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Both items always show in the action bar with their text. pickByTheme chooses between
		// the dark and the light icon.
		menu.add(0, R.id.menu_refresh, 0, R.string.global_refresh)
                .setIcon(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_refresh_holo_dark,
                        R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(0, R.id.menu_open_browser, 0, R.string.menu_on_navigator)
                .setIcon(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_globe_holo_dark,
                        R.drawable.ic_action_globe_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
            // Rebuilds the start URL instead of calling reload(), so it returns to the first page
            // even after browsing away inside the WebView.
            webView.loadUrl(DocumentViewerUtils.getDocumentViewerUrl(((WebLinkRepository) getDataModel()).getLink()));
			return true;
		case R.id.menu_open_browser:
			// The raw link goes to whichever app handles ACTION_VIEW. NEW_TASK starts that app in
			// its own task.
			Uri uri = Uri.parse(((WebLinkRepository) getDataModel()).getLink());
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFragmentAttached() {
		super.onFragmentAttached();
		// On attach, records the fixed stat key and a page view with the tracker.
		StatsRepository.getInstance().saveStat("MWLNK");
		XitiTracker.getInstance(getActivity()).trackPage("9", "Accueil_Ticket");
	}
}
