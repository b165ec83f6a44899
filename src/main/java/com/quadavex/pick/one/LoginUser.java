/*
 * Runs the sign-in screen, which offers three server actions: log in with a username and PIN,
 * create a user from an email address, and resend the PIN to that address. Each button first
 * validates its own fields, then starts an AsyncTask. In the background the task builds a Request
 * with an action code and the user management service, turns it into XML with Utility.getRequest
 * and sends it with Utility.getResponse. In onPostExecute the task turns the Response into a
 * toast. The tasks share the activity's request and response fields, and a successful login saves
 * credentials to shared preferences and replaces this screen with Menu.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.dataobject.User;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class LoginUser extends Activity {
	private EditText ed_LoginPassword, ed_CreateUser, ed_Username;
	private Button btnPinId, btnCreateUser, btnResendPin;
	/**
	 * Shared by all three tasks: each doInBackground replaces reqPinLogin and responseLogin, and
	 * the matching onPostExecute reads responseLogin. The initial empty Response is what
	 * onPostExecute sees if the first request throws before assigning it.
	 */
	private Request reqPinLogin = new Request();
	private Response responseLogin = new Response();
	private ToastMessage toastMessage;
	private Context context;
	/**
	 * Rebuilt by the create and login tasks on each run; the resend task sends no User at all.
	 */
	User requestUser;

	/**
	 * imie is read once in onCreate and is sent with the create and login requests. It is also
	 * saved on a successful login. requestXml holds the most recently serialized request.
	 */
	private String imie, requestXml;

	private TelephonyManager telephonyManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before the content view is set, so this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		toastMessage = new ToastMessage(context);
		ed_LoginPassword = (EditText) findViewById(R.id.login_pass);
		ed_CreateUser = (EditText) findViewById(R.id.edtNewUser);
		ed_Username = (EditText) findViewById(R.id.edUsername);
		btnPinId = (Button) findViewById(R.id.login_id_submit);
		btnCreateUser = (Button) findViewById(R.id.btnNewUser);
		btnResendPin = (Button) findViewById(R.id.btnResendPin);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is read once per screen creation and reused by every later request from
		// this activity.
		imie = telephonyManager.getDeviceId();

		ed_LoginPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the Done action is consumed; any other action returns false so the
						// default editor handling still runs.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									ed_LoginPassword.getWindowToken(), 0);
							btnPinId.requestFocus();
							// Pressing Done on the PIN field goes through the same click handler
							// as the login button, so validation still applies.
							btnPinId.performClick();
							handled = true;
						}
						return handled;
					}
				});
		ed_CreateUser
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									ed_CreateUser.getWindowToken(), 0);
							btnCreateUser.requestFocus();
							// Done on the email field runs the create-user click path, including
							// CreateValidation.
							btnCreateUser.performClick();
							handled = true;
						}
						return handled;
					}
				});

		btnPinId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_LoginPassword.getWindowToken(),
						0);
				// Exceptions from validation or from starting the task are printed and dropped, so
				// a failed tap leaves the screen unchanged.
				try {
					if (validation()) {
						new SelectDataTaskForLogin().execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnCreateUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_CreateUser.getWindowToken(), 0);
				// Creating a user depends only on the email field; the username and PIN fields are
				// not checked here.
				if (CreateValidation()) {
					new SelectDataTaskForCreateUser().execute();
				}
			}
		});

		btnResendPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ed_CreateUser.getWindowToken(), 0);
				// Resend reuses CreateValidation and the same email field as create user, so both
				// buttons accept the same input.
				if (CreateValidation()) {
					new SelectDataTaskForResendPin().execute();
				}
			}
		});
	}

	/**
	 * Checks the login fields in this order: username blank, username not matching the email
	 * pattern, PIN blank. The else-if chain stops at the first failure, shows one toast and
	 * returns false. It returns true only when no branch fires. Example: a blank username with a
	 * filled PIN takes the first branch only and shows strMsgBlankUsername.
	 */
	public boolean validation() {
		boolean bln = true;
		if (ed_Username.getText().toString().equals("")) {
			bln = false;
			toastMessage.showToastMsg(MessageInfo.strMsgBlankUsername, Toast.LENGTH_LONG);

		} else if (!Utility.EMAIL_ADDRESS_PATTERN.matcher(
				ed_Username.getText().toString()).matches()
				&& !ed_Username.getText().toString().equals("")) {
			bln = false;
			toastMessage.showToastMsg(MessageInfo.strMsgBlankCreateUser, Toast.LENGTH_LONG);

		} else if (ed_LoginPassword.getText().toString().equals("")) {
			bln = false;
			toastMessage.showToastMsg(MessageInfo.strMsgBlankPinNumber, Toast.LENGTH_LONG);

		}
		return bln;
	}

	/**
	 * Uses two separate ifs, but the second one requires non-empty text, so at most one toast
	 * appears. Blank input trips only the first check, and non-blank text that fails the pattern
	 * trips only the second.
	 */
	public boolean CreateValidation() {
		boolean bln = true;
		if (ed_CreateUser.getText().toString().equals("")) {
			bln = false;
			toastMessage.showToastMsg(MessageInfo.strMsgBlankUsername, Toast.LENGTH_LONG);

		}
		if (!Utility.EMAIL_ADDRESS_PATTERN.matcher(
				ed_CreateUser.getText().toString()).matches()
				&& !ed_CreateUser.getText().toString().equals("")) {
			bln = false;
			toastMessage.showToastMsg(MessageInfo.strMsgBlankCreateUser, Toast.LENGTH_LONG);

		}
		return bln;
	}

	private class SelectDataTaskForCreateUser extends
			AsyncTask<String, Void, String> {
		/**
		 * Each task instance creates its own dialog on the activity. onPostExecute is the only
		 * place that dismisses it.
		 */
		private final ProgressDialog pd = new ProgressDialog(LoginUser.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// Because the dialog is not cancelable, the back key cannot close it while the request
			// is running.
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				reqPinLogin = new Request();
				reqPinLogin.setCode(PickOneConstants.CREATE_USER);
				reqPinLogin.setService(PickOneConstants.USER_MANAGEMENT_SERVICE);
				requestUser = new User();
				requestUser.setImeiNo(imie);
				requestUser.setUsername(ed_CreateUser.getText().toString());
				reqPinLogin.setUser(requestUser);
				// The result of Utility.getResponse replaces responseLogin; onPostExecute reads it
				// from that field.
				requestXml = Utility.getRequest(reqPinLogin);
				responseLogin = Utility.getResponse(requestXml, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is not used; the result travels through responseLogin instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// The "ConnectionFail" message is tested before any response code. A code that
				// matches none of the branches only dismisses the dialog and shows no toast.
				if (responseLogin.getMessage()
						.equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					// On success the email field is cleared, so a second tap fails validation
					// instead of repeating the request.
					ed_CreateUser.setText("");
					toastMessage.showToastMsg(MessageInfo.strMsgCreateUserSucc,
							Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_FAIL) {
					toastMessage.showToastMsg(responseLogin.getMessage(), Toast.LENGTH_LONG);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	private class SelectDataTaskForLogin extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(LoginUser.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// Utility.getDeviceToken runs before StaticVariables.getDEVICE_TOKEN is read
				// below.
				Utility.getDeviceToken(context);
				reqPinLogin = new Request();
				reqPinLogin.setCode(PickOneConstants.REG_DEVICE);
				reqPinLogin.setService(PickOneConstants.USER_MANAGEMENT_SERVICE);
				requestUser = new User();
				requestUser.setImeiNo(imie);
				requestUser.setPassword(ed_LoginPassword.getText().toString());
				requestUser.setUsername(ed_Username.getText().toString());
				requestUser.setPushServiceType(2);
				// Fall back to a fixed token when no push token is stored yet
				if (StaticVariables.getDEVICE_TOKEN(context).equals("")) {
					requestUser.setDeviceTocken("YOUR_DEVICE_TOKEN");
				} else {
					requestUser.setDeviceTocken(StaticVariables
							.getDEVICE_TOKEN(context));
				}
				reqPinLogin.setUser(requestUser);
				requestXml = Utility.getRequest(reqPinLogin);
				responseLogin = Utility.getResponse(requestXml, context);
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
				if (responseLogin.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_LOGIN_FAIL) {
					toastMessage.showToastMsg(responseLogin.getMessage(), Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_FAIL) {
					toastMessage.showToastMsg(responseLogin.getMessage(), Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					// The username saved here comes from the server's response user, not from the
					// input field. The PIN comes from the field, and imie is saved as well. commit
					// writes synchronously, so the values are stored before the next screen
					// starts.
					SharedPreferences settings = getSharedPreferences(
							getString(R.string.PREFS_NAME), MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(getString(R.string.USERNAME),
							responseLogin.getUser().getUsername());
					editor.putString(getString(R.string.PIN_PASSWORD),
							ed_LoginPassword.getText().toString());
					editor.putString(getString(R.string.IMIE), imie);
					editor.commit();
					toastMessage.showToastMsg(MessageInfo.strMsgLogin, Toast.LENGTH_LONG);
					Intent i = new Intent(getApplicationContext(), Menu.class);
					startActivity(i);
					// finish removes the login screen from the back stack.
					// overridePendingTransition, called right after startActivity and finish, sets
					// the animation for this switch.
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	private class SelectDataTaskForResendPin extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(LoginUser.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				reqPinLogin = new Request();
				reqPinLogin.setCode(PickOneConstants.RESEND_PIN);
				reqPinLogin.setService(PickOneConstants.USER_MANAGEMENT_SERVICE);
				// Resend sends no User. The email goes as a single "EMAIL" entry in the request's
				// parameter list.
				List<Parameter> lstpara = new ArrayList<Parameter>();
				Parameter paraCount = new Parameter("EMAIL",
						ed_CreateUser.getText().toString());
				lstpara.add(paraCount);
				reqPinLogin.setLstPara(lstpara);
				requestXml = Utility.getRequest(reqPinLogin);
				responseLogin = Utility.getResponse(requestXml, context);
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
				if (responseLogin.getMessage()
						.equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					ed_CreateUser.setText("");
					toastMessage.showToastMsg(MessageInfo.strMsgCreateUserSucc,
							Toast.LENGTH_LONG);
				} else if (responseLogin.getResponsecode() == PickOneConstants.CODE_OPRATION_FAIL) {
					toastMessage.showToastMsg(responseLogin.getMessage(), Toast.LENGTH_LONG);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

}
