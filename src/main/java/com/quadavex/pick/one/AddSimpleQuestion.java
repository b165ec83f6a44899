/*
 * Builds one multiple-choice question from a question text, two starting option fields, up to five
 * more added on demand, and mandatory and sorted flags. Option fields are tracked in
 * lstAllEditTextOptions. insertQuestionInList turns the question text and that list into a
 * Question appended to the shared PickOneConstants.LST_GLOBAL_QUESTIONS. The add-another button
 * stores the question locally and goes back. The done button stores it and submits it through a
 * background task that takes it out again unless the server reports success. The mandatory radio
 * writes a static flag that the done button requires to be set.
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
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AddSimpleQuestion extends Activity{

	private Context context;
	private Button doneSurvey , addAnotherQuestion , btnBack;
	private RadioButton rbMandatory , rbSorted ;
	private EditText edtRealQuestionName;
	private LinearLayout layOption , layImgAddoption;
	private ScrollView scrAddSimpleQuestion;
	/**
	 * Every option field now on screen, in the order added; validation, the two-option minimum and
	 * insertQuestionInList all read this list, so a removed field must also leave it.
	 */
	private List<EditText> lstAllEditTextOptions = new ArrayList<EditText>();
	/**
	 * Slots indexed by countedttext: the starting fields use 0 and 1 and added ones 2 through 6,
	 * so seven slots cover the largest index reached.
	 */
	private EditText[] ed = new EditText[7];
	/**
	 * Highest slot index handed out so far; it starts at 1 so AddOptions fills slots 0 and 1, and
	 * each add tap raises it before the bound check.
	 */
	private int countedttext = 1;
	private ToastMessage toastMessage;
	private QuestionType quetype = new QuestionType();
	/**
	 * Both are set by insertQuestionInList; que keeps the last appended question so a failed
	 * submit can remove that same object from the shared list.
	 */
	private List<QueOption> lstoption = null;
	private Question que = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_simple_question);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		context = this;
		toastMessage = new ToastMessage(context);
		rbMandatory = (RadioButton) findViewById(R.id.rbmandatory);
		rbSorted = (RadioButton) findViewById(R.id.rbSorted);
		btnBack = (Button) findViewById(R.id.btnBacktoQuestionStyle);
		addAnotherQuestion = (Button) findViewById(R.id.btnaddQuestion);
		doneSurvey = (Button) findViewById(R.id.btndonesurvey);
		edtRealQuestionName = (EditText) findViewById(R.id.edtRealQuestion);
		layOption  = (LinearLayout) findViewById(R.id.layrealOption);
		layImgAddoption = (LinearLayout) findViewById(R.id.layImgAddoption);
		scrAddSimpleQuestion = (ScrollView) findViewById(R.id.scrAddSimpleQuestion);
		// The launching intent must carry Qtype as a numeric string; a missing or non-numeric
		// extra makes parseInt throw and the screen fails to open.
		int qtype = Integer.parseInt(getIntent().getStringExtra("Qtype"));
		quetype.setType(qtype);

		rbMandatory.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirrors the radio state into a static flag that AddTextQuestion also writes, so
				// the done button sees whichever screen set it last.
				if (rbMandatory.isChecked()) {
					PickOneConstants.isOneQuestionMendatory = true;
				} else {
					PickOneConstants.isOneQuestionMendatory = false;

				}
			}
		});
		// Runs before any add tap can fire, filling slots 0 and 1 that the counter starts from.
		AddOptions();
		layImgAddoption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new field is offered only when every existing one is filled; the validation
				// shows its own toast otherwise.
				if (validationFillQuestion()) {
					countedttext++;
					// From 1, taps raise the counter to 2, 3, 4, 5 and 6, each adding a field, for
					// seven with the starting two; the tap reaching 7 only shows the limit toast,
					// and because the counter keeps rising every later tap does too.
					if(countedttext >= 7  )
					{
						toastMessage.showToastMsg(MessageInfo.strMaxOption, Toast.LENGTH_SHORT);
					}else {
						// Each added field sits in its own row layout that shares the field's id,
						// and the row, not the field, goes into layOption; added fields are capped
						// at 50 characters.
						LinearLayout optionRow = new LinearLayout(AddSimpleQuestion.this);
						optionRow.setId(countedttext);
						ed[countedttext] = new EditText(AddSimpleQuestion.this);
						InputFilter[] FilterArray = new InputFilter[1];
						FilterArray[0] = new InputFilter.LengthFilter(50);
						ed[countedttext].setFilters(FilterArray);
						ed[countedttext].setImeOptions(EditorInfo.IME_ACTION_NEXT);
						lstAllEditTextOptions.add(ed[countedttext]);
						ed[countedttext].setId(countedttext);
						ed[countedttext].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						optionRow.addView(ed[countedttext]);
						layOption.addView(optionRow);
						// a long press removes the added option
						ed[countedttext].setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// Removes whatever view findViewById returns for the pressed
								// field's id and drops the field from the list, so it no longer
								// counts toward validation or the saved options; returning false
								// leaves the long press unconsumed.
								int idf = v.getId();
								LinearLayout rAlign = (LinearLayout) findViewById(R.id.layrealOption);
								rAlign.removeView(findViewById(idf));
								lstAllEditTextOptions.remove(v);
								return false;
							}
						});
						// Posted so the scroll runs after the new row is laid out; the field to
						// focus is looked up in ed when the runnable runs.
						scrAddSimpleQuestion.post(new Runnable() {
							public void run() {
								scrAddSimpleQuestion.fullScroll(ScrollView.FOCUS_DOWN);
								ed[countedttext].requestFocus();
							}
						});
					}
				}
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the screen is delegated to Utility.getLastActivity with this class; the
				// add-another flow and the hardware back key reuse it through performClick.
				Utility.getLastActivity(context, AddSimpleQuestion.class);
			}
		});
		
		addAnotherQuestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: question text, then at least two option fields, then every
				// field filled; the first failure shows its toast and nothing is stored.
				if((edtRealQuestionName.getText().toString().equals(""))){
					toastMessage.showToastMsg(MessageInfo.strFillQuestion, Toast.LENGTH_SHORT);
				}else {
					if (lstAllEditTextOptions.size() >= 2) {
						if (validationFillQuestion()) {
							// The question is counted and appended locally, the form cleared and
							// the screen left through the back handler; nothing is sent to the
							// server here.
							PickOneConstants.QUESTION_COUNT++;
							insertQuestionInList();
							edtRealQuestionName.setText("");
							layOption.removeAllViews();
							lstAllEditTextOptions.clear();
							btnBack.performClick();
					}
					} else {
						toastMessage.showToastMsg(MessageInfo.strMandatoryOption, Toast.LENGTH_SHORT);
					}
				}
			}
		});

		doneSurvey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting needs the static mandatory flag, then question text, then every
				// option filled and at least two of them; only then does the background task
				// start.
				if(PickOneConstants.isOneQuestionMendatory)
				{
					if((edtRealQuestionName.getText().toString().equals(""))){
						toastMessage.showToastMsg(MessageInfo.strFillQuestion, Toast.LENGTH_LONG);
					}else {
						if (validationFillQuestion()) {
							if (lstAllEditTextOptions.size() >= 2) {
								new SelectDataTaskForAddSimpleQue().execute();
							} else {
								toastMessage.showToastMsg(MessageInfo.strMandatoryOption, Toast.LENGTH_SHORT);
							}
						}
						}
				}else {
					toastMessage.showToastMsg(MessageInfo.strMandatoryQuestion,Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * Each option field becomes a text-media QueOption in list order. Any exception is printed and
	 * swallowed, so callers get no signal when the question was not appended.
	 */
	public void insertQuestionInList() {
		try {
			que = new Question();
			que.setDefination(edtRealQuestionName.getText().toString());
			que.setMandatory(rbMandatory.isChecked());
			que.setSorted(rbSorted.isChecked());
			que.setQuestionType(quetype);
			lstoption = new ArrayList<>();
			for (int i = 0; i < lstAllEditTextOptions.size(); i++) {
				QueOption option = new QueOption();
				option.setOptionName(lstAllEditTextOptions.get(i).getText().toString());
				option.setMediaType(PickOneConstants.MEDIA_TYPE_TEXT);
				lstoption.add(option);
			}
			que.setOptionList(lstoption);
			PickOneConstants.LST_GLOBAL_QUESTIONS.add(que);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when no option field is empty, including when there are none; a field holding
	 * only spaces counts as filled, one toast shows however many are empty, and a caught exception
	 * returns what was found so far.
	 */
	public boolean validationFillQuestion(){
		boolean bln = true;
		try {
			for (int i = 0; i < lstAllEditTextOptions.size(); i++) {
				if ((lstAllEditTextOptions.get(i).getText().toString().equals(""))) {
					bln = false;
				}
			}
			if (!bln) {
				toastMessage.showToastMsg(MessageInfo.strFillOption, Toast.LENGTH_SHORT);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bln;
	}
	/**
	 * Adds the two initial option fields, limited to 200 characters, straight into layOption
	 * without row wrappers. They take slots and ids countedttext - 1 and countedttext, so each
	 * keeps its own text when the screen is restored.
	 */
	private void AddOptions() {
		for (int i = countedttext - 1; i <= countedttext; i++) {
			ed[i] = new EditText(this);
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(200);
			ed[i].setFilters(FilterArray);
			lstAllEditTextOptions.add(ed[i]);
			ed[i].setId(i);
			ed[i].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			ed[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layOption.addView(ed[i]);
		}
	}
	/**
	 * The progress dialog blocks input while the background step checks connectivity, appends the
	 * question and sends the request through Utility.makeRequest; onPostExecute then routes on the
	 * response.
	 */
	private class SelectDataTaskForAddSimpleQue extends AsyncTask<String, Void, String>
	{
		private final ProgressDialog pd = new ProgressDialog(
				AddSimpleQuestion.this);
		Response ResponseMsg = null;
		boolean blnCheckInternet = false;

		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		protected String doInBackground(String... args) {

			try {
				// The question is appended only when a connection is present, so an offline tap
				// leaves the shared list unchanged and shows only the server-not-found toast.
				if (Utility.Connectivity_Internet(context)) {
					blnCheckInternet = true;
					insertQuestionInList();
					ResponseMsg = Utility.makeRequest(AddSimpleQuestion.this);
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

					// If the request threw, ResponseMsg is still null and the generic error is
					// shown. On any failure the question is taken out again, so the next Done
					// adds it once.
					if (ResponseMsg != null && ResponseMsg.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
						toastMessage.showToastMsg(ResponseMsg.getMessage(), Toast.LENGTH_SHORT);
						// On success the appended question stays in the shared list and the screen
						// hands over to Menu and finishes.
						Intent intent = new Intent(AddSimpleQuestion.this, Menu.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);
					} else if (ResponseMsg != null && ResponseMsg.getResponsecode() == PickOneConstants.CODE_INVALID_REQUEST) {
						PickOneConstants.LST_GLOBAL_QUESTIONS.remove(que);
						toastMessage.showToastMsg(ResponseMsg.getMessage(), Toast.LENGTH_SHORT);
					} else {
						PickOneConstants.LST_GLOBAL_QUESTIONS.remove(que);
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
	 * Builds a non-cancelable dialog whose positive button opens a store page through an
	 * ACTION_VIEW intent and whose negative button dismisses it; the message set on the created
	 * dialog replaces the builder's message.
	 */
	private void displayTargetDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("For more questions download full version of Pick-One")
				.setCancelable(false)
				.setPositiveButton("Yes, sure!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.pickone.finalactivity"));
						startActivity(marketIntent);
					}
				})
				.setNegativeButton("No, thanks.", new DialogInterface.OnClickListener() {
					@Override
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
		// The back key runs the same handler as the Back button, then still passes the event on to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBack.performClick();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
