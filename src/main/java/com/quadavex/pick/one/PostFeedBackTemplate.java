/*
 * Shows the questions of an existing survey as a checklist so the user can pick some to reuse as a
 * template. onCreate clears the shared PickOneConstants.LST_GLOBAL_QUESTIONS and calls
 * getTemplateQuestion, which requests the survey named by the "surveyId" extra and binds its
 * questions to the list adapter. Ticking a row's checkbox adds that question to the shared
 * collection, and unticking removes it. The add button needs at least one chosen question; it then
 * sets PickOneConstants.isTemplate and opens SurveyDetail.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.Set;

/*********************************************************************************************/
					/*.This class is used to display the post feedback template
					on the screen */
/********************************************************************************************/
public class PostFeedBackTemplate extends Activity {
	Context context;
	ListView lstTemplate;
	Button btnBackScreen, btnAddToQuestionList;
	ToastMessage toastMessage;
	long surveyId;
	/**
	 * Replaced in getTemplateQuestion by the loaded survey's question list; the adapter indexes
	 * into it by row position.
	 */
	private ArrayList<Question> surveyQuestionlist = new ArrayList<Question>();// used
																				// to
																				// display
																				// all
																				// questions
																				// in
																				// this
																				// arraylist.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_feedback_template);

		context = this;
		lstTemplate = (ListView) findViewById(R.id.lstTemplate);
		btnBackScreen = (Button) findViewById(R.id.btnBacktoTemplate1);
		btnAddToQuestionList = (Button) findViewById(R.id.btnmakeSurvey1);

		surveyId = getIntent().getExtras().getLong("surveyId");
		// Cleared before any row is bound, so choices left from an earlier visit are neither
		// counted nor shown ticked.
		PickOneConstants.LST_GLOBAL_QUESTIONS.clear();
		toastMessage = new ToastMessage(this);
		getTemplateQuestion();

		btnBackScreen.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Utility.getLastActivity(PostFeedBackTemplate.this,PostFeedBackTemplate.class);
			}
		});

		btnAddToQuestionList.setOnClickListener(new OnClickListener() {
					/*********************************************************************************************/
										/**.Add questions which are checked*/
					/********************************************************************************************/

			public void onClick(View v) {
				// GLOBAL_SURVEY is replaced with a new Survey on every click, before the size
				// check, so even a click with nothing chosen resets it.
				PickOneConstants.GLOBAL_SURVEY = new Survey();
				if (PickOneConstants.LST_GLOBAL_QUESTIONS.size() == 0) {
					toastMessage.showToastMsg("Please Check at least one question.",Toast.LENGTH_SHORT);
				} 
				else {
							/************************************************************************************************************************************/
						/************************************** Switch on to make a Post FeedBack Template screen.	********************************/
											/************************************************************************************************************************************/
					PickOneConstants.isTemplate = true;
					Intent intent = new Intent(PostFeedBackTemplate.this,SurveyDetail.class);
					startActivity(intent);
					// finish closes this screen, so going back from SurveyDetail does not return
					// here.
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}
			}
		});
	}

	/*********************************************************************************************/
					/**. This method set the question according to array Question */
	/********************************************************************************************/

	public void getTemplateQuestion() {
		try {
			// The request is built from surveyId and sent through Utility.getResponse; a message
			// of "ConnectionFail" leads only to a server-not-found toast.
			String xmlRequest = SurveyForMe.casterGetSurveyDetail(surveyId);
			Response responseDetail = Utility.getResponse(xmlRequest, context);
			if (responseDetail.getMessage().equals("ConnectionFail")) {
				toastMessage.showToastMsg(MessageInfo.strServerNotFound,Toast.LENGTH_SHORT);
			} else {
				Set<Object> res = responseDetail.getResponseSurveyData();
				// Only the first element of the response data set is used, cast to Survey; an
				// empty set makes next throw, and the catch leaves the list unfilled.
				Survey simpleSurvey = (Survey) res.iterator().next();
				surveyQuestionlist = (ArrayList<Question>) simpleSurvey.getQuestionList();
				// The layout id passed here only serves ArrayAdapter's default row building;
				// getView below inflates list_of_template itself.
				lstTemplate.setAdapter(new MyArrayAdapterRadioBox(context,R.layout.list_of_checkbox, surveyQuestionlist));
				Utility.setListViewHeightBasedOnChildrenUNSPECIFIED(this,lstTemplate);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key triggers the same handler as the back button before default handling continues.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBackScreen.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the same list it was given, so row position n shows question n of surveyQuestionlist.
	 */
	private class MyArrayAdapterRadioBox extends ArrayAdapter<Question> {
		private ArrayList<Question> arraylst = new ArrayList<Question>();

		public MyArrayAdapterRadioBox(Context context, int textViewResourceId,ArrayList<Question> objects) {
			super(context, textViewResourceId, objects);
			arraylst = objects;
		}

		/**
		 * Rows may be recycled through convertView, so the options, the tick and the listener are
		 * all reset on each call for the question at position.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.list_of_template, null);
				}

				RadioGroup rdGroup = (RadioGroup) v.findViewById(R.id.radiogroup);
				TextView txtId = (TextView) v.findViewById(R.id.txtId);
				TextView txtQuestion = (TextView) v.findViewById(R.id.txtQuestion);
				CheckBox chkTemplate = (CheckBox) v.findViewById(R.id.chkTemplate);

				// Position 0 shows "1) ".
				txtId.setText((position + 1) + ") ");
				txtQuestion.setText(arraylst.get(position).getDefination());

				ArrayList<QueOption> arrayOption = (ArrayList<QueOption>) arraylst.get(position).getOptionList();
				// Clears the radio buttons left from the question this recycled row showed before.
				rdGroup.removeAllViews();
				RadioButton rbOption = null;
				for (int i = 0; i < arrayOption.size(); i++) {
					rbOption = new RadioButton(context);
					// A null or empty option name yields a button with an empty label.
					if (arrayOption.get(i).getOptionName() != null && !arrayOption.get(i).getOptionName().equals(""))
						rbOption.setText(arrayOption.get(i).getOptionName());
					else
						rbOption.setText("");
					rbOption.setTextColor(Color.WHITE);
					// The options are shown only as a preview and cannot be selected.
					rbOption.setClickable(false);
					rdGroup.addView(rbOption);
				}
				// A reused row is ticked only when its question is chosen.
				chkTemplate.setChecked(PickOneConstants.LST_GLOBAL_QUESTIONS.contains(arraylst.get(position)));
				/*********************************************************************************************/
							/**.on click event for checkbox for every position.*/
				/********************************************************************************************/

				chkTemplate.setOnClickListener(new OnClickListener() {
					// Runs after the click has toggled the box, so checked means the user has just
					// ticked it; the listener is set again on each bind, so position always refers
					// to the row's current question.
					public void onClick(View v) {
						if (chkTemplate.isChecked()) {
							PickOneConstants.LST_GLOBAL_QUESTIONS.add(arraylst.get(position));
						} 
						else {
							PickOneConstants.LST_GLOBAL_QUESTIONS.remove(arraylst.get(position));
						}
					}
				});
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
}
