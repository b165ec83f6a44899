/*
 * Runs the Facebook login dialog as soon as the activity is created, asking for the permissions in
 * parameter. On success it queues a fixed post to the user's feed on a background thread, stores
 * the access token in the app's private preferences, shows a toast and calls
 * Utility.getLastActivity. The error, Facebook-error and cancel callbacks each show a failure
 * toast and make that same call. onActivityResult hands results to the SDK so it can finish a
 * login that returns through an activity result.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.Utility;

public class FacebookActivity extends Activity {
	
	Context context;
	Facebook facebook = new Facebook( PickOneConstants.FB_APP_ID);
    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

    /**
     * Permission names passed to facebook.authorize in onCreate.
     */
    public String[] parameter = new String[]{
			"publish_stream","offline_access","email","publish_actions"
		    };

  
		@Override
		public void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.splash);
		    // Kept in a field so the anonymous dialog listener can pass the activity to
		    // Utility.getLastActivity.
		    context = this;
		    // The listener's callbacks decide where control goes next; this activity does nothing
		    // further on its own after starting the dialog.
		    facebook.authorize(this,parameter, new Facebook.DialogListener() {
		        
		    	
		    	@Override
				public void onComplete(Bundle values) {
		    		try{
		    			
		    		// Fixed text; the same message is posted on every successful login.
		    		String msg = "Text is Test for AccessToken hello.";
		    		final Bundle parameters = new Bundle();
		    		parameters.putString("message", msg);
		    		// The post goes over the network, so it runs off the UI thread.
		    		AsyncTask.execute(new Runnable() {
		    			public void run() {
		    				try {
		    					// A failed post is only printed here; the token save and success
		    					// toast below do not wait for it and run either way.
		    					facebook.request("me/feed", parameters, "POST");
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}
		    			}
		    		});

		    		// Keep the access token for later requests
		    		String token = facebook.getAccessToken();
		    		// commit() below writes synchronously and its result
		    		// is ignored.
		    		SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(getString(R.string.ACCESS_TOKEN), token);
					editor.commit();
					
			    	Toast.makeText( FacebookActivity.this, "Facebook register Successfully.", Toast.LENGTH_SHORT).show();
			    	// Success and all three failure callbacks end with this same call, so the next
			    	// screen is the same whatever the outcome.
			    	Utility.getLastActivity(context, FacebookActivity.class);
			    	
		    		
		    	}catch(Exception e){			    		
		    		// An exception from saving the token or showing the toast lands here and skips
		    		// the getLastActivity call, leaving this splash screen up.
		    		e.printStackTrace();
		    	}
					
				}

				
				@Override
				public void onFacebookError(FacebookError e) {
					Toast.makeText( FacebookActivity.this, "Facebook register Unsuccessfully.", Toast.LENGTH_SHORT).show();
					Utility.getLastActivity(context, FacebookActivity.class);
					
				}
				@Override
				public void onError(DialogError e) {
					Toast.makeText( FacebookActivity.this, "Facebook register Unsuccessfully.", Toast.LENGTH_SHORT).show();
					Utility.getLastActivity(context, FacebookActivity.class);
					
				}
				@Override
				public void onCancel() {
					Toast.makeText( FacebookActivity.this, "Facebook register Unsuccessfully.", Toast.LENGTH_SHORT).show();
					Utility.getLastActivity(context, FacebookActivity.class);
					
				}
		    });
		
		}
		
	 
	 
	 
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // The SDK receives every result, so a login completed in another activity still
	        // reaches the DialogListener set in onCreate.
	        facebook.authorizeCallback(requestCode, resultCode, data);
	    }
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		try{	
	    			// The back key first calls getLastActivity, then still passes the event on to
	    			// the default handling below.
	    			Utility.getLastActivity(context, FacebookActivity.class);
	
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}
			return super.onKeyDown(keyCode, event);
	    }
	
}
