/*
 * Shows the event description from EventInfoModel in a WebView. bindAdvertViews finds the web
 * view, and hideAdverts wraps the description in a minimal HTML page and loads it. The fragment
 * turns off load on create, refresh and the image background, so what it shows comes only from
 * what the model already holds.
 */
package com.alsadex.modules.info.description;

import android.view.View;
import android.webkit.WebView;

import com.alsadex.data.design.theme.HomeTheme;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.repository.EventInfoModel;

/**
 * Description page of the info module: the event description, which is HTML, in a web view.
 */
public class DescFragment extends GEBasicFragment<EventInfoModel, HomeTheme> {

	private WebView webView;

	@Override
	public HomeTheme createThemeHelper() {
		return HomeTheme.getInstance();
	}

	@Override
	public EventInfoModel createDataModel() {
		return EventInfoModel.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.info_description_fragment;
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	protected boolean shouldRefresh() {
		return false;
	}

	@Override
	protected boolean usesImageBackground() {
		return false;
	}

	@Override
	protected void bindAdvertViews(View contentView) {
		webView = (WebView) contentView.findViewById(R.id.webview);
	}

	@Override
	protected void hideAdverts() {
		// Same page frame as the access text: scale pinned to 1.
		String html = "<html><head><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /></head><body>"
				+ getDataModel().getDescription() + "</body></html>";
		// The base URL and history URL are null and the page is decoded as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
