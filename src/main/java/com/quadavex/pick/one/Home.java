/*
 * Builds the home screen: the stored user name, two entries that start new survey flows, and a
 * short list of the user's surveys loaded from the server. onCreate wires the views, seeds a
 * default LATEST_SURVEY_DATE when none is stored, clears shared state through
 * Utility.setClearVariable and starts SelectDataTaskForGetSurvey. That task builds a request in
 * doInBackground, sends it with Utility.getResponse, and fills the list in onPostExecute. The
 * fields req and responseSurvey are written on the background thread and read afterwards on the UI
 * thread. Each forward navigation records Home with Utility.storeClassInArray before starting the
 * next activity and finishing this one.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.dataobject.SurveyCategory;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Home extends Activity {

	private String req;
	
	private Context context;
	private ToastMessage toastMessage;
	private TextView txtAskQuestion;
	private TextView txtCreateSurvey;
	/**
	 * Starts as an empty Response, so onPostExecute still has an object to test if the fetch
	 * throws before assigning a new one.
	 */
	private Response responseSurvey = new Response();
	private ListView surveyListView;
	private Request reqGetSurveyForMe = new Request();
	private ArrayList<String> srlist = new ArrayList<String>();
	private static SharedPreferences settings;
	private TextView userName;
	private TextView back;
	/**
	 * Filled in and attached to PickOneConstants.GLOBAL_SURVEY only on the ask-question path.
	 */
	SurveyCategory surveyCategory = new SurveyCategory();
	SurveyProperty surveyProperty = new SurveyProperty();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		this.context  = this;
		toastMessage = new ToastMessage(context);
		surveyListView = (ListView) findViewById(R.id.my_survey);
		userName = (TextView) findViewById(R.id.login_username);
		txtAskQuestion = (TextView) findViewById(R.id.txtAskQuestion);
		txtCreateSurvey = (TextView) findViewById(R.id.txtCreateSurvey);
		txtAskQuestion.setShadowLayer(2, 1, 1,Color.BLACK);
		txtCreateSurvey.setShadowLayer(2, 1, 1,Color.BLACK);
		back = (TextView) findViewById(R.id.backhome);
		settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
		// Show the e-mail's local part, capitalized, as the user name
		String strUsername = settings.getString(getString(R.string.USERNAME), "");
		if (strUsername.contains("@") && !strUsername.equals(""))
		{
			strUsername = (strUsername.substring(0, 1).toUpperCase())+ strUsername.substring(1, strUsername.indexOf("@"));
		}
		

		userName.setText(strUsername);
		userName.setShadowLayer(1, 1, 1,Color.BLUE);
		// The default date is written only while the key is missing or empty, so a stored date is
		// never overwritten here.
		if (settings.getString(getString(R.string.LATEST_SURVEY_DATE), "").equals(""))
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(getString(R.string.LATEST_SURVEY_DATE), "2011-12-26 06:45:12");
			editor.commit();
		}
		Utility.setClearVariable();
		txtAskQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Utility.setClearVariable();
				// A quick question uses category id 1 and an end time one hour from the click.
				surveyCategory.setIdCategory(1L);
				PickOneConstants.GLOBAL_SURVEY.setEndTime(nextdate());
				PickOneConstants.GLOBAL_SURVEY.setSurveyProperty(surveyProperty);
				PickOneConstants.GLOBAL_SURVEY.setSurveyCategory(surveyCategory);
				// Home is recorded before the next activity starts and this one finishes.
				Utility.storeClassInArray(Home.class);
				Intent intent = new Intent(Home.this, AddReciepient.class);
				startActivity(intent);		
				finish();
				overridePendingTransition(R.anim.pump_top,R.anim.disappear);
			}
		});
		
		txtCreateSurvey.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Utility.storeClassInArray(Home.class);
				Utility.setClearVariable();
				Intent intent = new Intent(Home.this, SurveyDetail.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.pump_top,R.anim.disappear);
			}
		});
		// Started only after all listeners are set; the list stays empty until onPostExecute fills
		// it.
		new SelectDataTaskForGetSurvey().execute();
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					Utility.getLastActivity(context, Home.class);
			}
		});	
		
	}
	private class SelectDataTaskForGetSurvey extends AsyncTask<String, Void, String> {

		/**
		 * Bound to this activity; setCancelable(false) stops the user from dismissing it while the
		 * request is in flight.
		 */
		private final ProgressDialog pd =  new ProgressDialog(Home.this);

		protected void onPreExecute() {
			
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		protected String doInBackground(String... args) {
			try {
				
				req = getSurveyForMe();
				// An exception here leaves responseSurvey as it was, the initial empty Response on
				// first load, and onPostExecute tests that instead.
				responseSurvey = Utility.getResponse(req, context);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		protected void onPostExecute(String result) {
			try{
				
				if(pd.isShowing()) {

					pd.dismiss();

				}

				// Checked in this order: no data reveals surveyListLayout, then a "ConnectionFail"
				// message shows a toast, and only then is success handled.
				if(responseSurvey.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST)
				{
					LinearLayout layoutSurvey = (LinearLayout) findViewById(R.id.surveyListLayout);
					layoutSurvey.setVisibility(View.VISIBLE);
					
				}else if(responseSurvey.getMessage().equals("ConnectionFail"))
				{
					toastMessage.showToastMsg(MessageInfo.strServerNotFound,Toast.LENGTH_SHORT);
					
				}else if(responseSurvey.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS){
				
					// The response set holds plain Objects; only Survey instances are kept, and
					// the HashSet merges any that Survey's equals treats as equal.
					Set<Object> surveys = responseSurvey.getResponseSurveyData();
					Set<Survey> mySurvey = new HashSet<Survey>();
					for(Object object : surveys){
						if(object instanceof Survey){
							mySurvey.add((Survey)object);
						}
					}
					
					ArrayList<Survey> listSurvey = new ArrayList<Survey>(mySurvey);
					// The display order comes entirely from DateComparator; the HashSet has no
					// order of its own.
					Collections.sort(listSurvey, new DateComparator());
					
						// Show at most the first three surveys
						for(int i=0;i<listSurvey.size();i++)
						{
							// With five surveys, indexes 0 and 1 are added by the else branch and
							// index 2 here before the break, giving three names; with two surveys
							// the loop simply ends after index 1.
							if(i==2)
							{
								srlist.add(listSurvey.get(i).getName());
								break;
								
							}else{
							srlist.add(listSurvey.get(i).getName());
							}
						}
				
					// Added whatever the count, so even when no Survey objects survive the filter
					// the list shows this row alone.
					srlist.add(".....More survey");
					
					
					surveyListView.setAdapter(new MyArrayAdapterSurvey(context, R.layout.list_rowfile, srlist));
					// Sizes the list to its rows through Utility, after the adapter is set.
					Utility.setListViewHeightBasedOnChildren(Home.this, surveyListView);
				
				}				
				
				
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Builds a GET_SURVEY_FOR_ME request for page 1 with page size 3, which matches the three
	 * names shown. The field reqGetSurveyForMe is reused, so its code, service and parameters are
	 * overwritten on each call. If building fails, the exception is printed and an empty string is
	 * returned.
	 */
	public String getSurveyForMe() throws Exception{
		String req_GetSurvey_forme = "";
		try{
		List<Parameter> lstpara = new ArrayList<Parameter>();
		reqGetSurveyForMe.setCode(PickOneConstants.GET_SURVEY_FOR_ME);
		reqGetSurveyForMe.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
		Parameter paraCount = new Parameter("PAGE_SIZE","3");
		lstpara.add(paraCount);
		Parameter paraPage = new Parameter("PAGE_NO","1");
		lstpara.add(paraPage);
		
		reqGetSurveyForMe.setLstPara(lstpara);
		
		req_GetSurvey_forme = Utility.getRequest(reqGetSurveyForMe);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return req_GetSurvey_forme;
		
	}

	/**
	 * Returns the current time plus one hour in milliseconds; Calendar.add carries into the next
	 * day, so 23:30 gives 00:30 the following day.
	 */
	private long nextdate()
	{   
	   Calendar currentDate = Calendar.getInstance();
	   try
	   {
		    currentDate.add(Calendar.HOUR_OF_DAY, 1);
	   }
	   catch(Exception e)
	   {
		   e.printStackTrace();
		   
	   }          
	   return currentDate.getTimeInMillis();
	}
	
	private class MyArrayAdapterSurvey extends ArrayAdapter<String> {
		private ArrayList<String> arraylst = new ArrayList<String>();
		public MyArrayAdapterSurvey(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			// The adapter keeps the same list object it was given, so getView reads srlist itself.
			this.arraylst = objects;

		}
		public View getView(final int position, View convertView, ViewGroup parent) 
								    {
			View v = convertView;
			 try 
			    {
				 	// A recycled row is reused and a new one is inflated only when none is passed
				 	// in.
				 	if (v == null) 
				 	{
				 		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						v = inflater.inflate(R.layout.list_rowfile, null);
							
				 	}
				 	TextView txtList = (TextView) v.findViewById(R.id.type_of);
				 	TextView txtCategory = (TextView) v.findViewById(R.id.txtCategory);
					TextView txtStartTime = (TextView) v.findViewById(R.id.txtStartTime);
					TextView txtEndTime = (TextView) v.findViewById(R.id.txtEndTime);
					// Only the name text is shown; the category and time fields in the row layout
					// stay hidden.
					txtEndTime.setVisibility(View.GONE);
					txtStartTime.setVisibility(View.GONE);
					txtCategory.setVisibility(View.GONE);
					txtList.setText(arraylst.get(position));
						// The last row is the ".....More survey" row, styled as a link.
						if(position == arraylst.size() - 1)
						{
							txtList.setGravity(Gravity.RIGHT);
							txtList.setTextSize(20);
							txtList.setTextColor(Color.parseColor("#00ffff"));
							txtList.setShadowLayer(1, 1, 1,Color.BLUE);
							
						}else{
							txtList.setTextColor(Color.parseColor("#ffffff"));
							txtList.setTextSize(18);
							
						}	
						// Every row, the "More survey" row included, opens SurveyForMe; a new
						// listener is set each time the row is bound.
						v.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Utility.storeClassInArray(Home.class);
								Intent intent = new Intent(Home.this, SurveyForMe.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top,R.anim.disappear);
								 
							}
						});
						

					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
	    return v;

	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try{

				 // The back key runs the same handler as tapping the back view, and the event
				 // still goes on to super afterwards.
				 back.performClick(); 
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
