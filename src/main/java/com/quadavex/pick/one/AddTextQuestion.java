/*
 * Builds one free-text question that has a mandatory flag and no options. insertQuestionInList
 * wraps the entered text and the question type from the intent into a Question appended to the
 * shared PickOneConstants.LST_GLOBAL_QUESTIONS. The add-another button stores it locally and goes
 * back. The post button runs a background task that stores it, sends the request through
 * Utility.makeRequest and takes it out again unless the server reports success. The mandatory
 * radio writes the static flag that the post button requires.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

public class AddTextQuestion extends Activity {
	
	private Context context;
	private Button btnPostSurvey , btnAddAnotherQuestion , btnBack ;
	private RadioButton  rbMandatory ;
	private EditText questionDefination;
	private ToastMessage toastMessage;
	private QuestionType questionType = new QuestionType();
	/**
	 * Holds the last appended question so a failed post removes that same object from the shared
	 * list.
	 */
	private Question textQuestionToAdd = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_text_question);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		context = this;
		toastMessage = new ToastMessage(context);
		btnBack = (Button) findViewById(R.id.btnBacktoQuestionStyle);
		btnAddAnotherQuestion = (Button) findViewById(R.id.btnaddtxtQue);
		btnPostSurvey = (Button) findViewById(R.id.btndonetxtSurvey);
		questionDefination = (EditText) findViewById(R.id.edttxtQue);
		// The launching intent must carry Qtype as a numeric string; a missing or non-numeric
		// extra makes parseInt throw.
		int qtype = Integer.parseInt(getIntent().getStringExtra("Qtype"));
		questionType.setType(qtype);
		rbMandatory = (RadioButton) findViewById(R.id.rbmandatory);
		rbMandatory.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the same static flag as AddSimpleQuestion, so the post button sees
				// whichever screen set it last.
				if (rbMandatory.isChecked()) {
					PickOneConstants.isOneQuestionMendatory = true;
				} else {
					PickOneConstants.isOneQuestionMendatory = false;

				}
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the screen is delegated to Utility.getLastActivity; the add-another flow
				// and the back key reach it through performClick.
				Utility.getLastActivity(context , AddTextQuestion.class);
			}
		});
		
		btnAddAnotherQuestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the question text is checked; a non-empty entry is appended, the field is
				// cleared and the screen is left, with no server call.
				if((questionDefination.getText().toString().equals(""))){
					toastMessage.showToastMsg(MessageInfo.strFillQuestion, Toast.LENGTH_SHORT);
				}else {
					insertQuestionInList();
					questionDefination.setText("");
					btnBack.performClick();
				}
			}
		});
		
		btnPostSurvey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Posting needs the static mandatory flag and non-empty text; a field of only
				// spaces passes the text check.
				if(PickOneConstants.isOneQuestionMendatory)
				{
					if((questionDefination.getText().toString().equals(""))){
						toastMessage.showToastMsg(MessageInfo.strFillQuestion, Toast.LENGTH_LONG);
					}else {
						new SelectDataTaskForAddTextQue().execute();
					}
				}else {
					toastMessage.showToastMsg(MessageInfo.strMandatoryQuestion,Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	/**
	 * Text questions carry no option list or sorted flag. Exceptions are printed and swallowed, so
	 * callers cannot tell whether the append happened.
	 */
	public void insertQuestionInList() {
		try {
			textQuestionToAdd = new Question();
			textQuestionToAdd.setQuestionType(questionType);
			textQuestionToAdd.setMandatory(rbMandatory.isChecked());
			textQuestionToAdd.setDefination(questionDefination.getText().toString());
			PickOneConstants.LST_GLOBAL_QUESTIONS.add(textQuestionToAdd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The progress dialog blocks input while the background step checks connectivity, appends and
	 * sends; onPostExecute then routes on the response.
	 */
	private class SelectDataTaskForAddTextQue extends AsyncTask<String, Void, String>
	{
		private final ProgressDialog pd = new ProgressDialog(
				AddTextQuestion.this);
		Response ResponseMsg;
		boolean blnCheckInternet = false;
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}
		protected String doInBackground(String... args) {
			try {
				// The question is appended only when online, so an offline post leaves the shared
				// list unchanged and shows only the server-not-found toast.
				if (Utility.Connectivity_Internet(context)) {
					blnCheckInternet = true;
					insertQuestionInList();
					ResponseMsg = Utility.makeRequest(AddTextQuestion.this);
				} else {
					blnCheckInternet = false;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if(pd.isShowing())
				{
					pd.dismiss();
				}
				if (blnCheckInternet) {
					// Only code 105 counts as success here. Any other code, or no response when the
					// request threw, shows the error and takes the question out again, so the next
					// post adds it once.
					if(ResponseMsg != null && ResponseMsg.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS)
					{
						toastMessage.showToastMsg(ResponseMsg.getMessage(), Toast.LENGTH_SHORT);
						// The question stays in the shared list and the screen hands over to Menu
						// and finishes.
						Intent intent = new Intent(AddTextQuestion.this, Menu.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);
					}else {
						PickOneConstants.LST_GLOBAL_QUESTIONS.remove(textQuestionToAdd);
						toastMessage.showToastMsg(MessageInfo.strSurveyInternalError, Toast.LENGTH_SHORT);
					}
				} else {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Builds a non-cancelable dialog whose positive button opens a store page via ACTION_VIEW and
	 * whose negative button dismisses it; the message set on the created dialog replaces the
	 * builder's.
	 */
	private void displayTargetDialog(){
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	           builder.setMessage("For more questions download full version of Pick-One")
	           .setCancelable(false)
	           .setPositiveButton("Yes, sure!", new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int id) {
	                		Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.pickone.finalactivity"));
	    					startActivity(marketIntent); 
	                  }
	           })
	           .setNegativeButton("No, thanks.", new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int id) {
	                       dialog.cancel();
	                  }
	           });
	           AlertDialog alert = builder.create();
		alert.setTitle("Would you like to buy, Delux pack of Pick-One?");
		alert.setMessage("This support Unlimited Questions in survey with Exchange Configuration");
	    alert.setIcon(R.drawable.main_menu);
	    alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key runs the Back button's handler, then still passes the event on to default
	    // handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        try {
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
}
