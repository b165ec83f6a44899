/*
 * Shows a full-screen WebView with JavaScript enabled that loads the server's
 * MobileRegistrationServlet, passing the user name stored in shared preferences as a query
 * parameter. The back key goes through Utility.getLastActivity before the default key handling.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;

public class TwitterConfigure  extends Activity {

	private WebView twitterWebView;
	private String uri;
	private String userName;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.visitwebsite);
		context=this;

		SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
		// Null if no name is stored, and string concatenation then puts "null" in the query.
		userName = settings.getString(getString(R.string.USERNAME), null);
		uri=PickOneConstants.SERVER_URL+"/MobileRegistrationServlet?username="+userName;
		twitterWebView=(WebView)findViewById(R.id.websiteView);
		twitterWebView.getSettings().setJavaScriptEnabled(true);
		twitterWebView.loadUrl(uri);
		twitterWebView.setWebViewClient(new ClientWebView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK){
			try {
				Utility.getLastActivity(context,TwitterConfigure.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
