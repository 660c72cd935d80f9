/*
 * Works like WebLinkModuleFragment, but takes its link from the WwwLinkRepository singleton and
 * its theme from WwwLinkButton. One WebView shows the URL that DocumentViewerUtils derives from
 * the stored link, with a loading bar, a refresh action and an action that opens the link itself
 * in another app. onPendingReady finds the views, installs the clients and assigns webView, so the
 * menu actions need it to have run. Attaching logs its own stat key and a tracked page view.
 */
package com.alsadex.modules.weblinkbis;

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
import com.alsadex.home.buttons.WwwLinkButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.repository.WwwLinkRepository;
import com.alsadex.util2.DocumentViewerUtils;

public class WebLinkBisModuleFragment extends GEBasicFragment {

	/**
	 * Stays null until onPendingReady; the back handling tests for that.
	 */
	private WebView webView;
	/**
	 * Left package-private so the progress client in this package can update it and progressLine.
	 */
	ProgressBar progressBar;
	LinearLayout progressLine;

	@Override
	public DefaultTheme createThemeHelper() {
		return fadeInContent();
	}

	@Override
	public ModuleProvider createDataModel() { return getConfig(); }

	@Override
	public int getLayoutId() {
		return R.layout.module_weblink;
	}

    @Override
    protected void onPendingReady(Object pending) {
        // Needs getView() to be non-null already. A max of 100 fits the 0 to 100 scale of
        // onProgressChanged.
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);
        progressLine = (LinearLayout) getView().findViewById(R.id.progressLine);

        webView = (WebView)getView().findViewById(R.id.webview);
        // JavaScript runs in loaded pages. Zoom is allowed with the built-in controls, starting at
        // medium.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new LinkWebViewClient(this));
        // Each press and release pulls focus to the WebView so it keeps input focus. Returning
        // false leaves the touch for the WebView to process as usual.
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
        webView.loadUrl(DocumentViewerUtils.getDocumentViewerUrl(((WwwLinkRepository) getDataModel()).getLink()));
    }

	public WwwLinkButton fadeInContent() {
		return WwwLinkButton.getInstance();
	}

    public WwwLinkRepository getConfig() { return WwwLinkRepository.getInstance(); }

    @Override
	protected boolean usesImageBackground() { return true; }

    @Override
    protected boolean shouldRefresh() {
        return false;
    }

    @Override
	public boolean isCustomBackEnabled() {
		// Handles back only when there is WebView history: it goes back one page and returns true.
		// Otherwise, including before setup, it returns false.
		if(webView!=null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Each item always appears in the action bar with its label. The activity's pickByTheme
		// picks the dark or light icon.
		menu.add(0, R.id.menu_refresh, 0, R.string.global_refresh)
                .setIcon(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_refresh_holo_dark,
                        R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.add(0, R.id.menu_open_browser, 0, R.string.menu_on_navigator)
                .setIcon(((GEBaseActivity) getActivity()).pickByTheme(R.drawable.ic_action_globe_holo_dark, R.drawable.ic_action_globe_holo_light))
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
            // Loads the derived start URL again rather than reload(), so any browsing inside the
            // WebView is left behind.
            webView.loadUrl(DocumentViewerUtils.getDocumentViewerUrl(((WwwLinkRepository) getDataModel()).getLink()));
			return true;
		case R.id.menu_open_browser:
			// Hands the unconverted link to an app that handles ACTION_VIEW, started in a new
			// task.
			Uri uri = Uri.parse(((WwwLinkRepository) getDataModel()).getLink());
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
		// Records this screen's own stat key and a page view each time the attach hook runs.
		StatsRepository.getInstance().saveStat("WWWLNK");
		XitiTracker.getInstance(getActivity()).trackPage("9", "Accueil_Ticket");
	}
}
