/*
 * Lets the user edit the questions of a saved survey template and send the edited template back to
 * the server. The survey is fetched on a background thread. One question at a time is then shown
 * as a text field plus a column of option fields, and that column is rebuilt whenever the shown
 * question changes. QuestionNumber, arrayTemplateQuestion and lstAllEditTextOptions are the shared
 * state, and the screen is written back into the list before moving, adding or sending. Hiding
 * addAnotherQuestion marks a second mode, in which the form holds a new, unsaved question that
 * Done appends.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UpdateSimpleQuestion extends Activity {
	private EditText edtRealQuestionName;
	private Button btnBack,addAnotherQuestion,doneSurvey;
	private LinearLayout layOption,layImgAddoption,lylPreNext;
	/**
	 * Holds option fields indexed by countedttext, which is also their view id; with the add limit
	 * below, the indices stay within 1 to 6.
	 */
	private EditText ed[] = new EditText[7];
	/**
	 * Counts option fields for the add-option limit; every rebuild of the form resets it to 1
	 * before AddOptions runs.
	 */
	private int countedttext = 1;
	private ToastMessage toastMessage; 
	/**
	 * The option fields in screen order. Saving, validating and filling all read this list rather
	 * than ed, so it must be cleared whenever layOption is emptied to keep the two in step.
	 */
	private List<EditText> lstAllEditTextOptions = new ArrayList<EditText>();
	private Context context;
	private TextView currenrQuestionName,txtSurveyName,questionCount;
	ArrayList<Question> arrayTemplateQuestion;
	long surveyId;
	private String strSurveyName;
	/**
	 * Zero-based index of the shown question in arrayTemplateQuestion; the label shows it plus
	 * one.
	 */
	private int QuestionNumber = 0;
	private ScrollView scrAddSimpleQuestion;
	Survey simpleSurvey;
	private QuestionType questionType = new QuestionType();
	private ImageView imgSurveyByBack,imgSurveyByForward;
	private Button btnDeleteTemplateQuestion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_update_template);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context=UpdateSimpleQuestion.this;
		toastMessage = new ToastMessage(context);
		btnBack = (Button)findViewById(R.id.btnBacktoQuestionStyle);
		addAnotherQuestion = (Button)findViewById(R.id.btnaddQuestion);
		doneSurvey = (Button)findViewById(R.id.btndonesurvey);
		edtRealQuestionName = (EditText)findViewById(R.id.edtRealQuestion);
		layOption = (LinearLayout)findViewById(R.id.layrealOption);
		layImgAddoption = (LinearLayout)findViewById(R.id.layImgAddoption);
		lylPreNext = (LinearLayout)findViewById(R.id.lylPreNext);
		currenrQuestionName = (TextView)findViewById(R.id.QuestionCurrent);
		scrAddSimpleQuestion = (ScrollView)findViewById(R.id.scrAddSimpleQuestion); 
		txtSurveyName = (TextView)findViewById(R.id.txtSurveyName);
		questionCount = (TextView)findViewById(R.id.QuestionCount);
		btnDeleteTemplateQuestion= (Button)findViewById(R.id.btnDeleteTemplateQuestion);
		imgSurveyByForward = (ImageView)findViewById(R.id.imgSurveyByForward);
		imgSurveyByBack = (ImageView)findViewById(R.id.imgSurveyByBack);
		Bundle extras = getIntent().getExtras();
		surveyId = extras.getLong("surveyId");
		strSurveyName = extras.getString("surveyName");
		txtSurveyName.setText(strSurveyName);
		currenrQuestionName.setText(""+(QuestionNumber+1));
		scrAddSimpleQuestion.scrollTo(0, 0);
		btnDeleteTemplateQuestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the shown question and jumps to the first one, so deleting question 3 of
				// 4 leaves 3 questions with question 1 on screen. Edits to the deleted question
				// are dropped without saving.
				Question que = arrayTemplateQuestion.get(QuestionNumber);
				arrayTemplateQuestion.remove(que);
				questionCount.setText(arrayTemplateQuestion.size()+"");
				if(arrayTemplateQuestion.size() == 1)
				{
					btnDeleteTemplateQuestion.setVisibility(View.GONE);
				}
				QuestionNumber = 0;
				
				countedttext = 1;
				layOption.removeAllViews();
				lstAllEditTextOptions.clear();
				AddOptions();
				getQuestion();
				currenrQuestionName.setText(""+(QuestionNumber+1));
				visibilityOfArraw();
			}
		});
		layImgAddoption.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new field is only added when the question and every present option are filled,
				// so blank fields cannot pile up.
				if(validationFillQuestion())
				{
					if(arrayTemplateQuestion.size() > 1 && addAnotherQuestion.getVisibility() == View.VISIBLE )
						btnDeleteTemplateQuestion.setVisibility(View.VISIBLE);
					// The counter rises before the check. Starting from 1, clicks raise it to 2
					// through 6 and add five fields, seven options in all, and the click that
					// reaches 7 only shows the limit toast.
					countedttext = countedttext + 1;
					if(countedttext >= 7) {
						toastMessage.showToastMsg(MessageInfo.strMaxOption, Toast.LENGTH_SHORT);
					} else {
						LinearLayout rAlign = new LinearLayout(UpdateSimpleQuestion.this);
						// The wrapping row gets the same id as its field, which the long-press
						// handler below relies on.
						rAlign.setId(countedttext);
						ed[countedttext] = new EditText(UpdateSimpleQuestion.this);
						InputFilter[] FilterArray = new InputFilter[1];
					    // Added fields take at most 50 characters, while the first two from
					    // AddOptions take 200.
					    FilterArray[0] = new InputFilter.LengthFilter(50);
					    ed[countedttext].setFilters(FilterArray);
						lstAllEditTextOptions.add(ed[countedttext]);
						ed[countedttext].setId(countedttext);
						ed[countedttext].setImeOptions(EditorInfo.IME_ACTION_NEXT);
						ed[countedttext].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						rAlign.addView(ed[countedttext]);
						layOption.addView(rAlign);
						ed[countedttext].requestFocus();
						// Long press removes the option field
						ed[countedttext].setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// findViewById checks a view before its children, so it finds the
								// wrapping row, which shares this id, and removing it takes the
								// field with it. Returning false leaves the long press unconsumed.
								int idf = v.getId();
								LinearLayout rAlign = (LinearLayout) findViewById(R.id.layrealOption);
								rAlign.removeView(findViewById(idf));
								lstAllEditTextOptions.remove(v);
								return false;
							}
						});
						// Posted so the scroll runs after layout has measured the new row; the
						// runnable reads countedttext when it runs, so it focuses the newest
						// field.
						scrAddSimpleQuestion.post(new Runnable() {
				            @Override
				            public void run() {
				            	scrAddSimpleQuestion.fullScroll(View.FOCUS_DOWN);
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
				
				// A hidden addAnotherQuestion means a new question is being drafted. In that case
				// Back drops the draft and redraws the question at QuestionNumber instead of
				// leaving.
				if(addAnotherQuestion.getVisibility() == View.GONE)
				{
					addAnotherQuestion.setVisibility(View.VISIBLE);
					lylPreNext.setVisibility(View.VISIBLE);
					// Delete stays hidden while a single question is left.
					if(arrayTemplateQuestion.size() > 1)
						btnDeleteTemplateQuestion.setVisibility(View.VISIBLE);
					countedttext = 1;
					layOption.removeAllViews();
					lstAllEditTextOptions.clear();
					AddOptions();
					getQuestion();
					currenrQuestionName.setText(""+(QuestionNumber+1));
				} 
				else
				{
					// In edit mode Back leaves the screen without sending any edits.
					Utility.getLastActivity(context,	UpdateSimpleQuestion.class);
				}
			}
		});
		addAnotherQuestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The edits of the question shown are kept before the form is emptied.
					saveChangesOfTemplate();
					lylPreNext.setVisibility(View.GONE);
					btnDeleteTemplateQuestion.setVisibility(View.GONE);
					edtRealQuestionName.setText("");
					addAnotherQuestion.setVisibility(View.GONE);
					countedttext = 1;
					layOption.removeAllViews();
					lstAllEditTextOptions.clear();
					AddOptions();
			}
		});
		doneSurvey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In new-question mode, a valid draft is appended to the list and the view moves
				// to it, the last index. Otherwise the current edits are saved and the whole
				// template is sent.
				if(addAnotherQuestion.getVisibility() == View.GONE)
				{
					if(validationFillQuestion())
					{
						addAnotherQuestion.setVisibility(View.VISIBLE);
						lylPreNext.setVisibility(View.VISIBLE);
						btnDeleteTemplateQuestion.setVisibility(View.VISIBLE);
						addNewQuestionInTemplate();
						QuestionNumber = arrayTemplateQuestion.size() - 1;
						countedttext = 1;
						layOption.removeAllViews();
						lstAllEditTextOptions.clear();
						AddOptions();
						getQuestion();
						currenrQuestionName.setText(""+(QuestionNumber+1));
					}
				} else {
					// Edits are written into the list before the task copies the list into the
					// survey.
					saveChangesOfTemplate(); 
					new SelectDataTaskForDone().execute();
				}
				
			}
		});
		imgSurveyByBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validationFillQuestion())
				{
					saveChangesOfTemplate(); 
					// Back is only visible when QuestionNumber is above zero, and Forward only
					// below the last index, so these steps stay within the list.
					QuestionNumber = QuestionNumber - 1;
					countedttext = 1;
					layOption.removeAllViews();
					lstAllEditTextOptions.clear();
					AddOptions();
					getQuestion();
					currenrQuestionName.setText(""+(QuestionNumber+1));
					edtRealQuestionName.requestFocus();
				}
			}
		});
		imgSurveyByForward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validationFillQuestion())
				{
					saveChangesOfTemplate(); 
					QuestionNumber = QuestionNumber + 1;
					countedttext = 1;
					layOption.removeAllViews();
					lstAllEditTextOptions.clear();
					AddOptions();
					getQuestion();
					currenrQuestionName.setText(""+(QuestionNumber+1));
					edtRealQuestionName.requestFocus();
				}
			}
		});
		
		// AddOptions must run before getTemplateQuestion, which fills the two fields it creates.
		// The template is asked for off the UI thread.
		AddOptions();
		AsyncTask.execute(new Runnable() {
			public void run() {
				getTemplateQuestion();
			}
		});
	}
	/**
	 * Writes the form into the question at QuestionNumber. The definition is replaced, and a fresh
	 * QueOption is made per field with only its name set, replacing the earlier option list. An
	 * index out of range, or a list not yet loaded, is caught and printed, and nothing is saved.
	 */
	public void saveChangesOfTemplate() {
		try {
			Question que = arrayTemplateQuestion.get(QuestionNumber);
			que.setDefination(edtRealQuestionName.getText().toString());
			List<QueOption> queOptions = new ArrayList<QueOption>();
			for (int i = 0; i < lstAllEditTextOptions.size(); i++) {
				QueOption optionAnswer = new QueOption();
				optionAnswer.setOptionName(lstAllEditTextOptions.get(i).getText().toString());
				queOptions.add(optionAnswer);
			}
			que.setOptionList(queOptions);
			arrayTemplateQuestion.set(QuestionNumber, que);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Every question added here shares the one questionType instance, which is set to the radio type.
	 */
	public void addNewQuestionInTemplate() {
		try {
			Question que = new Question();
			questionType.setType(QuestionType.RADIO);
			que.setQuestionType(questionType);
			que.setDefination(edtRealQuestionName.getText().toString());
			List<QueOption> queOptions = new ArrayList<QueOption>();
			for (int i = 0; i < lstAllEditTextOptions.size(); i++) {
				QueOption optionAnswer = new QueOption();
				optionAnswer.setOptionName(lstAllEditTextOptions.get(i).getText().toString());
				queOptions.add(optionAnswer);
			}
			que.setOptionList(queOptions);
			arrayTemplateQuestion.add(que);
			questionCount.setText(arrayTemplateQuestion.size()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Callers must first empty layOption and the list and then call AddOptions, because filling
	 * writes into the first two fields.
	 */
	public void getQuestion() {
		try {
			visibilityOfArraw();
			displayQuestionOption();
		} catch (Exception e) {
		}
	}
	private void visibilityOfArraw()
	{
		// Example: with 3 questions and QuestionNumber 2, manageNavi is 3, so Back shows and
		// Forward hides; with one question, both hide.
		int manageNavi = QuestionNumber +1 ;
				if (manageNavi == 1 || manageNavi < 1) {
					imgSurveyByBack.setVisibility(View.INVISIBLE);
				} else {
					imgSurveyByBack.setVisibility(View.VISIBLE);
				}
				if (manageNavi == arrayTemplateQuestion.size()) {
					imgSurveyByForward.setVisibility(View.INVISIBLE);
				} else {
					imgSurveyByForward.setVisibility(View.VISIBLE);
				}
	}
	/**
	 * Runs off the UI thread, so all view changes on success go through runOnUiThread below.
	 */
	public void getTemplateQuestion() { 
		try {
			// The request string is built from surveyId, and Utility.getResponse turns the reply
			// into a Response.
			String xmlRequest = SurveyForMe.casterGetSurveyDetail(surveyId);
			Response response = Utility.getResponse(xmlRequest, UpdateSimpleQuestion.this.context);
			Set<Object> surveyData = response.getResponseSurveyData();
			simpleSurvey = (Survey)surveyData.iterator().next();
			// Takes the first survey in the reply set. A question list that is not an ArrayList
			// throws here; the exception is caught, arrayTemplateQuestion stays null and the
			// server-not-found toast is shown.
			arrayTemplateQuestion = (ArrayList<Question>) simpleSurvey.getQuestionList();
			// The screen is filled back on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					questionCount.setText(arrayTemplateQuestion.size()+"");
					if(arrayTemplateQuestion.size() == 1)
						btnDeleteTemplateQuestion.setVisibility(View.GONE);
					displayQuestionOption();
					visibilityOfArraw();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
		}
	}
	public void displayQuestionOption() {
		try { 
			// Options 0 and 1 go into the fields AddOptions made; each later option goes into the
			// field appended at index i.
			edtRealQuestionName.setText(arrayTemplateQuestion.get(QuestionNumber).getDefination());
			List<QueOption> arrayOption = arrayTemplateQuestion.get(QuestionNumber).getOptionList();
			for (int i = 0; i < arrayOption.size(); i++) {
				if(i < 2) { 
					lstAllEditTextOptions.get(i).setText(arrayOption.get(i).getOptionName());
				}
				else {
					// Options beyond the first two need an extra field first
					layImgAddoption.performClick();
					lstAllEditTextOptions.get(i).setText(arrayOption.get(i).getOptionName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	/**
	 * Returns false and shows one toast when the question text is empty or any option field is
	 * empty; text made only of spaces passes. An exception leaves the result true.
	 */
	public boolean validationFillQuestion() {
		boolean bln = true;
		try {
			if (edtRealQuestionName.getText().toString().equals("")) {
				toastMessage.showToastMsg(MessageInfo.strFillQuestion,Toast.LENGTH_SHORT);
				bln = false;
			} else {
				for (int i = 0;i < lstAllEditTextOptions.size(); i++) 
				{
					if (lstAllEditTextOptions.get(i).getText().toString().equals(""))
					{
						bln = false;
					}
				}
				if (!bln)
				toastMessage.showToastMsg(MessageInfo.strFillOption, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bln;
	}
	/**
	 * Adds the two fixed option fields straight into layOption, without the wrapping row that
	 * added fields get. countedttext does not change in the loop, so both fields share ed[1] and
	 * id 1, and only lstAllEditTextOptions keeps both.
	 */
	private void AddOptions() {

		for (int i = 0; i < 2; i++) {
			ed[countedttext] = new EditText(this);
			InputFilter[] FilterArray = new InputFilter[1];
		    FilterArray[0] = new InputFilter.LengthFilter(200);
		    ed[countedttext].setFilters(FilterArray);
			lstAllEditTextOptions.add(ed[countedttext]);
			ed[countedttext].setId(countedttext);
			ed[countedttext].setImeOptions(EditorInfo.IME_ACTION_NEXT);
			ed[countedttext].setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			layOption.addView(ed[countedttext]);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// The back key is routed to btnBack, so it drops a draft or leaves the screen just as that
		// button would, and the event is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			try {
				btnBack.performClick();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Sends the whole edited template; the non-cancelable progress dialog stays up until
	 * onPostExecute.
	 */
	private class SelectDataTaskForDone extends AsyncTask<String, Void, String> {
		Response response;
		private final ProgressDialog pd = new ProgressDialog(UpdateSimpleQuestion.this); 
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				// The survey fetched on load carries the edited question list; the request code
				// and service come from PickOneConstants.
				simpleSurvey.setQuestionList(arrayTemplateQuestion);
				Request reqUpdateTemplate = new Request();
				reqUpdateTemplate.setCode(PickOneConstants.UPDATE_TEMPLET);
				reqUpdateTemplate.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
				reqUpdateTemplate.setSurvey(simpleSurvey);
				String strXML =	Utility.getRequest(reqUpdateTemplate);
				// If sending throws, response stays null. onPostExecute then fails on it inside
				// its try after dismissing the dialog, so no toast is shown.
				response =	Utility.getResponse(strXML,UpdateSimpleQuestion.this.context);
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
				// Checked in order: missing data, then connection failure by message, then
				// success. Both the missing-data and success cases press Back, which leaves the
				// screen because Done only sends in edit mode. Any other code shows nothing, and
				// the screen stays open.
				if(response.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST)
				{
					toastMessage.showToastMsg(MessageInfo.strNoTemplate, Toast.LENGTH_LONG);
					btnBack.performClick();
				}
				else if(response.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				} else if(response.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					toastMessage.showToastMsg(MessageInfo.strTemplateUpdate, Toast.LENGTH_LONG);
					btnBack.performClick(); 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
