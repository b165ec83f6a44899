/*
 * Shows the main menu after login. Six icons each choose a target screen, and a background
 * connectivity check then decides whether to open it. onCreate also resets the shared
 * PickOneConstants class list to hold only Menu and seeds a latest-survey time in preferences when
 * none is stored. It also starts PickOneService each time the screen is created. The target screen
 * is passed from the click handlers to the task through the clsName field.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;

public class Menu extends Activity {
	ImageView imgHome, imgSurvey, imgCreateSurvey, imgResult, imgSetting,
			imgContact;

	ToastMessage toastMessage;
	/**
	 * Set by each icon's click handler just before the check starts. The task reads it only when
	 * it finishes, so the value present at that moment decides which screen opens.
	 */
	Class clsName;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		context = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		imgHome = (ImageView) findViewById(R.id.homeIcon);
		imgSurvey = (ImageView) findViewById(R.id.SurveyIcon);
		imgCreateSurvey = (ImageView) findViewById(R.id.CreateSurveyIcon);
		imgResult = (ImageView) findViewById(R.id.ResultIcon);
		imgSetting = (ImageView) findViewById(R.id.SettingIcon);
		imgContact = (ImageView) findViewById(R.id.ContactUsIcon);

		// Replaced with a new list on every creation of this screen, so any earlier entries are
		// dropped and Menu becomes the only entry.
		PickOneConstants.arrayForClassArrayList = new ArrayList<>();
		PickOneConstants.arrayForClassArrayList.add(Menu.class);

		SharedPreferences settings = getSharedPreferences(
				getString(R.string.PREFS_NAME), MODE_PRIVATE);
		String strTime = settings.getString(
				getString(R.string.LATEST_SURVEY_DATE), "");

		// The default value is written only when the key is missing or empty; a stored value is
		// left as it is.
		if (strTime.equals("")) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getString(R.string.LATEST_SURVEY_DATE),
					"2011-12-26 06:45:12");
			editor.commit();
		}
		// The service is started again on each onCreate.
		startService(new Intent(context, PickOneService.class));

		toastMessage = new ToastMessage(context);

		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = Home.class;
				new SelectDataTaskForCheckConnection().execute();

			}
		});

		imgSurvey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = SurveyType.class;
				new SelectDataTaskForCheckConnection().execute();
			}
		});

		imgCreateSurvey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = CreateSurveyType.class;
				new SelectDataTaskForCheckConnection().execute();

			}
		});

		imgResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = Result.class;
				new SelectDataTaskForCheckConnection().execute();

			}
		});

		imgSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = Setting.class;
				new SelectDataTaskForCheckConnection().execute();
			}
		});

		imgContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clsName = VisitToWebsite.class;
				new SelectDataTaskForCheckConnection().execute();
			}
		});

	}

	private class SelectDataTaskForCheckConnection extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(Menu.this);
		/**
		 * Starts as false, so if the connectivity check throws, onPostExecute takes the failure
		 * branch and shows a toast.
		 */
		boolean isConnected = false;

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// Not cancelable, so the back key cannot close the dialog before the check completes.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				isConnected = Utility.Connectivity_Internet(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				if (isConnected) {
					Intent intent = new Intent(Menu.this, clsName);
					startActivity(intent);
					// Menu finishes after launching the target, so it leaves the back stack.
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				} else {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
