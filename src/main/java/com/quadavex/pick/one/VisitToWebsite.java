/*
 * Shows a fixed web page in a WebView with JavaScript turned on, and hands the back key to
 * Utility.getLastActivity.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.quadavex.pick.one.util.Utility;

public class VisitToWebsite extends Activity {
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitwebsite);
		context =  VisitToWebsite.this;
		WebView webview = (WebView)findViewById(R.id.websiteView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.website.example");
		webview.setWebViewClient(new ClientWebView());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			try {
				Utility.getLastActivity(context,	VisitToWebsite.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The back key is not consumed here: after getLastActivity runs, the event still goes on
		// to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
