/*
 * Loads one survey's questions using the survey id from the launching Intent and lists each
 * question with its options. Options appear as non-clickable radio buttons, plus a 48-pixel image
 * when the option has a media path. Row checkboxes add and remove questions in the global list
 * PickOneConstants.LST_GLOBAL_QUESTIONS, which is cleared on create. The make-survey button
 * requires at least one pick, resets GLOBAL_SURVEY, sets isTemplate and opens SurveyDetail. The
 * background task sends the request built by SurveyForMe.casterGetSurveyDetail, and its
 * onPostExecute installs the adapter on the first survey in the response.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.QueOption;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.ImageLoader;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EmployeeTemplate extends Activity {

	Button btnAddToQuestionList, btnBack;
	Context context;
	ToastMessage toastMessage;
	ListView lstTemplate;
	long surveyId;
	public ImageLoader imageLoader;
	QuestionType questionType = new QuestionType();
	private ArrayList<Question> surveyQuestionlist = new ArrayList<Question>();
	CheckBox cbQuestion1, cbQuestion2, cbQuestion3, cbQuestion4;

	Question question1, question2, question3, question4;
	List<QueOption> queOptions1, queOptions2, queOptions3, queOptions4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_template);
		context = this;
		imageLoader = new ImageLoader(context.getApplicationContext());

		lstTemplate = (ListView) findViewById(R.id.lstTemplate);
		btnBack = (Button) findViewById(R.id.btnBacktoTemplate);
		btnAddToQuestionList = (Button) findViewById(R.id.btnMakeSurvey);
		toastMessage = new ToastMessage(this);
		// The launching Intent must carry extras; if the surveyId key is absent, getLong reads it
		// as 0.
		surveyId = getIntent().getExtras().getLong("surveyId");

		// The list is a global reached through the class, so it is emptied here to keep picks from
		// an earlier visit out of this one.
		PickOneConstants.LST_GLOBAL_QUESTIONS.clear();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.getLastActivity(context, EmployeeTemplate.class);
			}
		});

		btnAddToQuestionList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// GLOBAL_SURVEY is replaced on every press, even when nothing is ticked and the
				// screen stays.
				PickOneConstants.GLOBAL_SURVEY = new Survey();

				// With no ticked question the user gets a toast and stays; otherwise the picks
				// travel to SurveyDetail through the global list.
				if (PickOneConstants.LST_GLOBAL_QUESTIONS.size() == 0) {

					toastMessage.showToastMsg(MessageInfo.strCheckQuestion, Toast.LENGTH_SHORT);

				} else {

					PickOneConstants.isTemplate = true;
					Intent intent = new Intent(EmployeeTemplate.this, SurveyDetail.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}
			}
		});

		// Started after the listeners are wired; the list stays empty until onPostExecute sets the
		// adapter.
		new SelectDataTaskForGetTemplate().execute();
	}

	/**
	 * listen for the back soft key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyArrayAdapterRadioBox extends ArrayAdapter<Question> {

		/**
		 * The initial empty list is replaced by the constructor argument, so the adapter works on
		 * the activity's question list itself.
		 */
		private ArrayList<Question> arraylst = new ArrayList<Question>();

		public MyArrayAdapterRadioBox(Context context, int textViewResourceId, ArrayList<Question> objects) {
			super(context, textViewResourceId, objects);
			arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.list_of_template, null);
				}

				LinearLayout rdGroup = (LinearLayout) convertView.findViewById(R.id.radiogroup);
				TextView txtId = (TextView) convertView.findViewById(R.id.txtId);
				TextView txtQuestion = (TextView) convertView.findViewById(R.id.txtQuestion);
				final CheckBox chkTemplate = (CheckBox) convertView.findViewById(R.id.chkTemplate);
				// Numbering is one-based, so position 0 shows "1) ".
				txtId.setText((position + 1) + ") ");

				txtQuestion.setText(arraylst.get(position).getDefination());
				try {
					ArrayList<QueOption> arrayOption = (ArrayList<QueOption>) arraylst.get(position).getOptionList();

					// Recycled rows still hold the previous question's option views, so they are
					// removed first; otherwise options would pile up across scrolls.
					rdGroup.removeAllViews();

					for (int i = 0; i < arrayOption.size(); i++) {
						LinearLayout rAlign1 = new LinearLayout(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						params.setMargins(5, 5, 5, 5);
						rAlign1.setLayoutParams(params);
						final RadioButton rbOption = new RadioButton(context);
						// A null or empty option name becomes empty text, so the radio button
						// still appears.
						if (arrayOption.get(i).getOptionName() == null || arrayOption.get(i).getOptionName().equals("")) {
							rbOption.setText("");
						} else {
							rbOption.setText(arrayOption.get(i).getOptionName());
						}

						rbOption.setTextColor(Color.WHITE);
						// Options are for display only; the checkbox is the sole control that
						// selects a question.
						rbOption.setClickable(false);
						LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

						rbOption.setLayoutParams(vp);

						rAlign1.addView(rbOption);
						String url = arrayOption.get(i).getMediaUrl();
						// An image is added only for a non-null, non-empty path that is not the
						// server URL itself; a path "a.png" becomes SERVER_URL + "/a.png", loaded
						// into a 48 by 48 pixel view.
						if (url != null && !url.equals(PickOneConstants.SERVER_URL) && !url.equals("")) {
							System.out.println("image********************************");
							ImageView img = new ImageView(context);
							LinearLayout.LayoutParams vp1 = new LinearLayout.LayoutParams(48, 48);
							img.setLayoutParams(vp1);
							String imgURL = PickOneConstants.SERVER_URL + "/" + url;
							rAlign1.addView(img);
							imageLoader.DisplayImage(imgURL, img);

						}
						rdGroup.addView(rAlign1);
					}

				} catch (Exception e) {
					// An error while building options is caught here, so the checkbox below is
					// still set up for the row.
					e.printStackTrace();
				}
				// A reused row is ticked only when its question is chosen.
				chkTemplate.setChecked(PickOneConstants.LST_GLOBAL_QUESTIONS.contains(arraylst.get(position)));
				chkTemplate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// isChecked is read after the click has toggled it, so checked means the
						// question was just picked and is added.
						if (chkTemplate.isChecked()) {
							PickOneConstants.LST_GLOBAL_QUESTIONS.add(arraylst.get(position));

						} else {
							PickOneConstants.LST_GLOBAL_QUESTIONS.remove((arraylst.get(position)));
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private class SelectDataTaskForGetTemplate extends AsyncTask<String, Void, String> {

		private final ProgressDialog pd = new ProgressDialog(EmployeeTemplate.this);
		/**
		 * Assigned in doInBackground and read in onPostExecute.
		 */
		Response responseDetail;

		/*
		 * PRE EXECUTE TO START THE PROCESS
		 */
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		/*
		 * PROCESS FOR DO IN BACKGROUD
		 */
		@Override
		protected String doInBackground(String... args) {
			try {
				// The request text comes from SurveyForMe's helper and is sent through
				// Utility.getResponse with this activity as context.
				String xmlRequest = SurveyForMe.casterGetSurveyDetail(surveyId);
				responseDetail = new Response();
				responseDetail = Utility.getResponse(xmlRequest, context);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";

		}

		/*
		 * ON POST EXECUTE TO SHOW THE ERROR MESSAGE OR RETRIVED VALUE
		 */

		@Override
		protected void onPostExecute(String result) {

			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}
				// A "ConnectionFail" message only shows a toast; otherwise the first element of
				// the response's survey set is taken as the survey, and an empty set or a failed
				// cast is caught below, leaving the list unfilled.
				if (responseDetail.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				} else {

					Set<Object> surveyData = responseDetail.getResponseSurveyData();
					Survey simpleSurvey = (Survey) surveyData.iterator().next();
					// The cast needs getQuestionList to return an ArrayList instance; any other
					// list type throws and is caught below.
					surveyQuestionlist = (ArrayList<Question>) simpleSurvey.getQuestionList();
					lstTemplate.setAdapter(new MyArrayAdapterRadioBox(context, R.layout.list_of_checkbox, surveyQuestionlist));

				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

	}
}
