package com.quadavex.pick.one;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages a WebView opens inside that WebView.
 */
public class ClientWebView extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
