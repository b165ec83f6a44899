/*
 * Shows the splash screen and picks the screen to open next from credentials saved in shared
 * preferences. A background thread reads the saved PIN, IMIE, user name and device token, chooses
 * LoginUser or Menu, and waits until at least two seconds have passed since it started. When a PIN
 * or IMIE is stored, it also asks the server through setBackGroundLogin, which may send the user
 * back to LoginUser. The intent field myIntent is shared by the thread and setBackGroundLogin, so
 * the target chosen first can be replaced before navigation.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.dataobject.User;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

public class Splash_Initialize extends Activity {
	/**
	 * Navigation target, written by the splash thread and possibly overwritten by
	 * setBackGroundLogin before the UI thread starts it.
	 */
	Intent myIntent = new Intent();
	Context context;
	long startTimeMillis;
	private ToastMessage toastMessage;

	private String strPin = "";
	private String strIMIE = "";
	private String strUserName = "";
	private String strDeviceToken = "";
	private Request reqPinLogin = new Request();
	User userpinLogin;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** removes title bar */

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* Set splash.xml as content */
		setContentView(R.layout.splash);

		context = this;
		toastMessage = new ToastMessage(context);

		// When the app is already running and the launcher sends MAIN again, this extra splash
		// closes so the existing task comes forward instead of a second start flow.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();

			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		// Preference reads, the delay and the network call all run here so the UI thread is never
		// blocked.
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Taken before the preference reads, so their time counts toward the
					// two-second minimum.
					startTimeMillis = System.currentTimeMillis();

					SharedPreferences settings = getSharedPreferences(
							getString(R.string.PREFS_NAME), MODE_PRIVATE);
					strPin = settings.getString(
							getString(R.string.PIN_PASSWORD), "");
					strIMIE = settings.getString(getString(R.string.IMIE), "");
					strUserName = settings.getString(
							getString(R.string.USERNAME), "");

					strDeviceToken = settings.getString(getString(R.string.DEVICE_TOKEN), "");
					
					// The static copies are filled only when both PIN and IMIE are stored;
					// otherwise they keep whatever they held before.
					if (!strPin.equals("") && !strIMIE.equals("")) {
						StaticVariables.setPIN_PASSWORD(strPin);
						StaticVariables.setIMIE(strIMIE);
						StaticVariables.setUSERNAME(strUserName);
					}

					// The target defaults to LoginUser, and only a stored PIN and IMIE together
					// switch it to Menu. If just one of them is stored, the target stays
					// LoginUser, but the server is still asked below.
					myIntent.setClass(context, LoginUser.class);
					/**
					 * First time login process--> login->mainMenu On re login
					 * process--> mainMenu
					 */
					if (!strPin.equals("") && !strIMIE.equals("")) {
						myIntent.setClass(context, Menu.class);
					}

					// Example: if the reads took 150 ms, the thread sleeps 1850 ms; if they took
					// longer than 2000 ms, it does not sleep.
					sleepForSpecifiedTime(startTimeMillis, 2000);
					// The background login asks the server here, off the UI thread.
					final boolean loggedIn = !(strPin.equals("") && strIMIE.equals(""))
							&& setBackGroundLogin();
					Splash_Initialize.this.runOnUiThread(new Runnable() {
						public void run() {
							// Only when both values are empty does it navigate without a server
							// call. If either one is set, it navigates only when
							// setBackGroundLogin returned true. Otherwise the splash stays on
							// screen.
							if (strPin.equals("") && strIMIE.equals("")) {
								startActivity(myIntent);
								finish();
								overridePendingTransition(R.anim.pump_top,
										R.anim.disappear);
							} else {
								if (loggedIn) {
									startActivity(myIntent);
									finish();
									overridePendingTransition(R.anim.pump_top,
											R.anim.disappear);
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		splashThread.start();
	}

	/**
	 * Sleeps only for the part of delay not already used since startTimeMillis; a zero or negative
	 * remainder skips the sleep. An interrupt ends the wait early and is only printed.
	 */
	private void sleepForSpecifiedTime(final long startTimeMillis,
			final long delay) {
		try {
			long snoozTime = delay
					- (System.currentTimeMillis() - startTimeMillis);
			if (snoozTime > 0)
				Thread.sleep(snoozTime);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** pin to login **/
	public boolean setBackGroundLogin() {
		// Returns true only for response codes 104 and 106, which redirect to LoginUser with the
		// server's message, and for 105, which keeps the target chosen earlier. ConnectionFail,
		// any other code and any exception return false, with the server-not-found toast.
		boolean bln = false;
		try {
			// A new request and user are built on each call from the values the splash thread just
			// read.
			reqPinLogin = new Request();
			reqPinLogin.setCode(PickOneConstants.REG_DEVICE);
			reqPinLogin.setService(PickOneConstants.USER_MANAGEMENT_SERVICE);

			userpinLogin = new User();
			userpinLogin.setImeiNo(strIMIE);
			userpinLogin.setPassword(strPin);
			userpinLogin.setUsername(strUserName);
			userpinLogin.setDeviceTocken(strDeviceToken);
			userpinLogin.setPushServiceType(2);
			reqPinLogin.setUser(userpinLogin);
			String requestXml = Utility.getRequest(reqPinLogin);
			Response res = Utility.getResponse(requestXml, context);
			// The connection failure is detected by its message text before any response code is
			// examined.
			if (res.getMessage().equals("ConnectionFail")) {
				toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
				bln = false;
			} else if (res.getResponsecode() == PickOneConstants.CODE_LOGIN_FAIL
					|| res.getResponsecode() == PickOneConstants.CODE_OPRATION_FAIL) {

				// Replaces the Menu target chosen earlier, so a rejected login lands on the login
				// screen instead.
				myIntent.setClass(context, LoginUser.class);
				toastMessage.showToastMsg(res.getMessage(), Toast.LENGTH_LONG);
				bln = true;

			} else if (res.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
				bln = true;
			} else {
				toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
			toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
		}
		return bln;
	}
}
