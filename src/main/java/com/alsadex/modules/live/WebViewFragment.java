/*
 * Hosts one live feed web page, chosen by the key given to newInstance, in a web view that is
 * swapped for a loading view during each page load. hideAdverts configures the web view, clears
 * its history, form data and cache, and loads the feed URL built from the base URL and the key.
 * onResume then posts device and locale parameters to that same URL. Links are followed inside the
 * same web view, and the URI last loaded is kept in currentUri. The key has to be read in
 * onCreateView before getLayoutId, hideAdverts or postDeviceParams run, because each of them calls
 * key.equals.
 */
package com.alsadex.modules.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.webview.LenientWebViewClient;
import com.alsadex.repository.LiveRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.EventConfig;
import com.alsadex.meditalger.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.util2.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends GEBasicFragment {
	private String key;
	WebView webView;
	LinearLayout loadingView;
    /**
     * Last URI loaded, either by following a link or by postDeviceParams.
     */
    Uri currentUri;
	
	@Override
    public DefaultTheme createThemeHelper() {
    	return fadeInContent();
    }
	
	@Override
    public ModuleProvider createDataModel() {
    	return getEventManager();
    }
	
	@Override
    protected boolean shouldLoadOnCreate() {
		return false;
	}
	
	public static WebViewFragment newInstance(String key) {
		Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        // The key travels in the arguments bundle, so it survives the framework recreating the
        // fragment.
        args.putString("key_type", key);
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	protected boolean shouldRetainInstance() {
		return false;
	}

	@Override
	protected boolean isRootFragment() {
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		key = getArguments().getString("key_type");
    	return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void hideAdverts() {
		webView.setBackgroundColor(0x00000000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(2);
        //Disable drag and drop events in webview
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for move events consumes them, so the page cannot be dragged
                // or scrolled by touch while taps still reach it.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        
        webView.setWebViewClient(new LenientWebViewClient()  {
        	@Override
    		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    			// Form resubmission is always accepted, without asking the user.
    			resend.sendToTarget();
    		}
    		
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url)	{
                // Every link loads in this web view rather than going to another app; returning
                // true tells the web view the load was handled here.
                currentUri = Uri.parse(url);
                view.loadUrl(currentUri.toString());

    			return true;
    		}
    		
    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			super.onPageStarted(view, url, favicon);
    			// The loading view stands in for the web view while a page loads, and
    			// onPageFinished swaps them back.
    			webView.setVisibility(View.GONE);
    			loadingView.setVisibility(View.VISIBLE);
    		}
    		
    		@Override
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    			webView.setVisibility(View.VISIBLE);
    			loadingView.setVisibility(View.GONE);
    		}
        });
        
        webView.clearHistory();
		webView.clearFormData();
	
		// Passing true also deletes the cached disk files, not just the in-memory cache.
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// This comes after the earlier setCacheMode call on the same settings, so this is the mode
		// in effect.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        
        // Keys other than news and twitter load nothing.
        if(key.equals("news")) {
        	webView.loadUrl(Application.getV3BaseUrl() + "/webview/live/news");
        } else if(key.equals("twitter")) {
        	webView.loadUrl(Application.getV3BaseUrl() + "/webview/live/twitter");
        }
    }
	
    @Override
	protected boolean shouldRefresh() {
		return false;
	}
    
    @Override
	protected boolean usesImageBackground() {
		return true;
	}
    
    @Override
	protected void bindAdvertViews(View parentLayout) {
    	webView = (WebView) parentLayout.findViewById(R.id.webview);
    	loadingView = (LinearLayout) parentLayout.findViewById(R.id.webview_loading);
    }
    
    @Override
    public int getLayoutId() {
    	int layoutId = 0;
    	// Other keys return 0, so no layout resource is named.
    	if(key.equals("news") || key.equals("twitter")) {
    		layoutId = R.layout.fragment_webview;
    	}
    	return layoutId;
    }
	
    public EventConfig fadeInContent() {
		return EventConfig.getInstance();
	}

    public LiveRepository getEventManager() {
        return LiveRepository.getInstance(); 
    }
    
    @Override
    public void onResume()
    {
       super.onResume();
       // The device parameters are posted on every resume, which reloads the page as a POST to the
       // feed URL.
       postDeviceParams();
    }
    
    public void postDeviceParams() {
        // Build data
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
        params.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getCurrentEventId())));
        params.add(new BasicNameValuePair("appVersion", DeviceUtils.getAppVersion()));
        params.add(new BasicNameValuePair("idPhone", DeviceUtils.getPhoneId()));
        params.add(new BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
        params.add(new BasicNameValuePair("marque", DeviceUtils.getBrand()));
        params.add(new BasicNameValuePair("model", DeviceUtils.getModel()));
        params.add(new BasicNameValuePair("screen", DeviceUtils.getScreen()));

        String url = null;
        if(key.equals("news"))
        	url = Application.getV3BaseUrl() + "/webview/live/news";
        else if(key.equals("twitter"))
        	url = Application.getV3BaseUrl() + "/webview/live/twitter";
        
        currentUri = Uri.parse(url);
        // The pairs are form-encoded in UTF-8 in the order they were added, e.g.
        // lang=fr&idEvent=12&appVersion=..., then turned into bytes for postUrl.
        byte[] postData = EncodingUtils.getBytes(URLEncodedUtils.format(params, "UTF-8"), "BASE64");
        
        // and post the data
        webView.postUrl(currentUri.toString(), postData);
    }
}
