/*
 * Lets the user replace the stored PIN. The change button checks that both fields are filled and
 * that the old entry matches the PIN kept in shared preferences, then runs an AsyncTask that sends
 * a change-password request with OLD_PASS and NEW_PASS parameters through Utility. On a success
 * response code the new PIN is written back to the same preferences and the menu image's click
 * handler runs to leave the screen. The request and its parameter list are fields reused by every
 * attempt. Done on the new-PIN keyboard, the back button and the hardware back key all reuse these
 * click handlers.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ChangePin extends Activity {

	private SharedPreferences sharedSettings;
	private Button btnChangePin;
	private Request requestForPinChange = new Request();
	private List<Parameter> lstParameters = new ArrayList<Parameter>();
	private Response responsePinChange = null;
	private Button imgBack;
	private ImageView imgMenu;
	private Context context;
	private ToastMessage toastMessage;
	private EditText newPinEditBox, oldPinEditBox;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pin);
		context = this;
		toastMessage = new ToastMessage(context);
		newPinEditBox = (EditText) findViewById(R.id.edtnewpin);
		oldPinEditBox = (EditText) findViewById(R.id.edtoldpin);
		btnChangePin = (Button) findViewById(R.id.btnchangePin);
		imgBack = (Button) findViewById(R.id.backPin);
		imgMenu = (ImageView) findViewById(R.id.GoMenu_Pin);
		// This is the same preference file that onPostExecute writes the new PIN into, so the
		// old-PIN check at click time reads the latest saved value.
		sharedSettings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);

		// Code and service are set once here, and each task run only replaces the parameter list.
		requestForPinChange.setCode(PickOneConstants.CHANGE_PASSWORD);
		requestForPinChange.setService(PickOneConstants.USER_MANAGEMENT_SERVICE);
		newPinEditBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; any other action returns false so the editor's
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(newPinEditBox.getWindowToken(), 0);
					btnChangePin.requestFocus();
					// Done acts as a press of the change button, so the same empty-field and match
					// checks apply.
					btnChangePin.performClick();
					handled = true;
				}
				return handled;
			}
		});
		btnChangePin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order (old empty, new empty, old mismatch), and only the first
				// failing one shows a toast; for example, old "1234" matching the stored "1234"
				// with the new field empty gives the new-PIN message.
				if (oldPinEditBox.getText().toString().equals("")) {
					toastMessage.showToastMsg(MessageInfo.strOldPin, Toast.LENGTH_SHORT);

				} else if (newPinEditBox.getText().toString().equals("")) {
					toastMessage.showToastMsg(MessageInfo.strNewPin, Toast.LENGTH_SHORT);
				} else {
					// When no PIN is stored this is null, and equals(null) is false, so any
					// non-empty old entry gets the invalid-PIN toast.
					String pin = sharedSettings.getString(getString(R.string.PIN_PASSWORD), null);
					if (oldPinEditBox.getText().toString().equals(pin)) {
						// A new task is created per click because an AsyncTask instance can be
						// executed only once.
						new SelectDataTaskForChangePin().execute();
					} else {
						toastMessage.showToastMsg(MessageInfo.strPinInvalid, Toast.LENGTH_SHORT);

					}
				}
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Back delegates to the menu image so both leave through the same navigation call.
				imgMenu.performClick();
			}
		});

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Where the user lands is decided by Utility.getLastActivity from the context and
				// this class.
				Utility.getLastActivity(context, ChangePin.class);

			}
		});
	}

	/**
	 * listen for the back soft key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				imgMenu.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The superclass result is returned for every key, including back after the menu click has
		// run.
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Sending data to change the PIN
	 */
	private class SelectDataTaskForChangePin extends AsyncTask<String, Void, String> {

		private final ProgressDialog pd = new ProgressDialog(ChangePin.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// While the request runs, the dialog cannot be dismissed with back.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				Parameter parameterPinOld = new Parameter();
				Parameter parameterPinNew = new Parameter();
				parameterPinOld.setName("OLD_PASS");
				parameterPinOld.setValue(oldPinEditBox.getText().toString());
				parameterPinNew.setName("NEW_PASS");
				parameterPinNew.setValue(newPinEditBox.getText().toString());
				// A retry sends only the PINs typed now.
				lstParameters.clear();
				lstParameters.add(parameterPinOld);
				lstParameters.add(parameterPinNew);
				requestForPinChange.setLstPara(lstParameters);
				String xmlOfChangePin = Utility.getRequest(requestForPinChange);
				// The field is shared with onPostExecute; if getResponse throws, it keeps this
				// blank Response instead of a previous attempt's result.
				responsePinChange = new Response();
				responsePinChange = Utility.getResponse(xmlOfChangePin, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; onPostExecute reads responsePinChange instead.
			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// The null check comes first so the method calls cannot run on a missing response;
				// any other non-success response shows no toast and leaves the stored PIN
				// unchanged.
				if (responsePinChange != null && responsePinChange.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					// store the new PIN in shared preferences
					SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(getString(R.string.PIN_PASSWORD), newPinEditBox.getText().toString());
					// commit writes synchronously, so the new PIN is saved before the screen is
					// left below.
					editor.commit();
					toastMessage.showToastMsg(MessageInfo.strChangePinSuccessfully, Toast.LENGTH_SHORT);
					// After success the screen leaves by the same route as the back button.
					imgMenu.performClick();
				} else if (responsePinChange == null || responsePinChange.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
