/*
 * Shows the user a paged list of surveys fetched from the server, seven per page, and opens a
 * chosen survey's questions in PostSurvey. onCreate wires the arrow views and swipes to change
 * pageNo and start SelectDataTaskForSurveyForme. That task builds its request with
 * getSurveyListRequest, fetches it on a background thread, and then fills the list through
 * MyArrayAdapter and sets which arrows show. Tapping a row starts SelectDataTaskForPostSurvey,
 * which fetches that survey's details using casterGetSurveyDetail. Both tasks share the fields
 * xmlReq and responseDetail, which are written in doInBackground and read in onPostExecute.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * This class is used to show the surveys for the user.
 * 
 *
 */
public class SurveyForMe extends Activity implements
		SimpleGestureFilter.SimpleGestureListener {
	private ListView setSurveyList;
	/**
	 * Rows of the page currently shown, replaced on each successful load; row taps index into it
	 * by list position.
	 */
	ArrayList<Survey> listSurvey;
	private String xmlReq;
	/**
	 * Set by whichever task last ran doInBackground, and read by that task's onPostExecute.
	 */
	private Response responseDetail = null;
	private Context context;
	private ToastMessage toastMessage;
	private TextView imgBackToScreen;
	private ImageView  imgNext,imgPrevious;
	/**
	 * One-based page sent as PAGE_NO; the arrows change it before a load, and a load that finds no
	 * data steps it back.
	 */
	private int pageNo=1;
	private TextView txtPageNumber;
	
	@SuppressWarnings("deprecation")
	private SimpleGestureFilter detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the window feature to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_for_me);
		context = this;
		toastMessage = new ToastMessage(context);
		// Fed every touch by dispatchTouchEvent, and reports swipes to onSwipe.
		detector = new SimpleGestureFilter(this, this);

		setSurveyList = (ListView) findViewById(R.id.listSurveyName);
		imgBackToScreen = (TextView) findViewById(R.id.backResul);
		imgNext=(ImageView) findViewById(R.id.imgNext);
		imgPrevious=(ImageView) findViewById(R.id.imgPrev);
		txtPageNumber=(TextView) findViewById(R.id.txtPageNumber);
	
		
		/******** On click listener on previous button********/
		imgPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Arrows at the ends are made INVISIBLE, but performClick from a swipe still
					// reaches this handler, so this check stops swipes from paging past the first
					// or last page.
					if(imgPrevious.isShown()){
					// Changed before the task starts because getSurveyListRequest reads pageNo
					// when it builds the request.
					pageNo=pageNo-1;
					
					new SelectDataTaskForSurveyForme().execute();
					setSurveyList.setAnimation(AnimationUtils.loadAnimation(context,R.anim.view_transition_in_right));}
				} catch (Exception e) {
					e.printStackTrace();
				
				}
			}
		});
		/******** On click listener on next button********/
		imgNext.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View paramView) {
				try {
					if(imgNext.isShown()){
					pageNo=pageNo+1;
					
					new SelectDataTaskForSurveyForme().execute();
					setSurveyList.setAnimation(AnimationUtils.loadAnimation(context,R.anim.view_transition_in_left));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				
				}
			}
		});
	
		/******** Loading the survey list********/
		try {
			// First load, for page 1.
			new SelectDataTaskForSurveyForme().execute();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		/******** Going back to previous screen********/
		imgBackToScreen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utility.getLastActivity(context, SurveyForMe.class);
			}
		});

		setSurveyList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// AsyncTask parameters here are Strings, so the survey id and row position are
					// passed as text and parsed back in doInBackground.
					new SelectDataTaskForPostSurvey().execute(
							listSurvey.get(position).getIdSurvey() + "",
							position + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Using simple gesture filter to create swipping event
	 */
	public boolean dispatchTouchEvent(MotionEvent me) {

		// Each touch goes to the detector first and is then dispatched normally, so swipes over
		// the list are seen and the list still scrolls and takes taps.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	// a left swipe moves to the next page, a right swipe to the previous one
	@Override
	public void onSwipe(int direction) {

		// A left swipe acts as a tap on Next and a right swipe as a tap on Previous, so both
		// follow the same visibility check and paging.
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			
			try {
				imgNext.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
	
		case SimpleGestureFilter.SWIPE_RIGHT:
			try {
				imgPrevious.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		
		}
	}

	/**
	 * Builds a GET_SURVEY_DETAILS request that carries only the survey id; if building throws, it
	 * returns an empty string.
	 */
	public static String casterGetSurveyDetail(Long id) throws Exception {
		String req_GetDetail = "";
		try {
			Request requestforDetail = new Request();
			requestforDetail
					.setCode(PickOneConstants.GET_SURVEY_DETAILS);
			requestforDetail
					.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

			Survey getSurveyDetail = new Survey();
			getSurveyDetail.setIdSurvey(id);
			requestforDetail.setSurvey(getSurveyDetail);

			req_GetDetail = Utility.getRequest(requestforDetail);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return req_GetDetail;
	}

	private class SelectDataTaskForSurveyForme extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(SurveyForMe.this);

		@Override
		protected void onPreExecute() {
			this.pd.setMessage(MessageInfo.strMsgProcessWait);
			this.pd.show();
			this.pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// The request is built on the background thread with pageNo as it stands when the
				// task runs.
				xmlReq = getSurveyListRequest();
				responseDetail = Utility.getResponse(xmlReq,
						context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result string is not used; outcomes reach onPostExecute through the shared
			// fields.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				
				if (this.pd.isShowing()) {
					this.pd.dismiss();

				}
				// No data: the list keeps its old rows and the page steps back. For example, on
				// page 3 with 7 rows, Next makes pageNo 4; the server reports no data, pageNo
				// returns to 3, Next is hidden, and Previous shows again because 3 >= 2.
				if (responseDetail.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST) {
					if(pageNo>1){
						pageNo=pageNo-1;
					}
					toastMessage.showToastMsg(
							MessageInfo.strNoSurveyAvailable, Toast.LENGTH_SHORT);
					imgPrevious.setVisibility(View.INVISIBLE);
					imgNext.setVisibility(View.INVISIBLE);
					if (pageNo >= 2) {
						imgPrevious.setVisibility(View.VISIBLE);
					} else {
						imgPrevious.setVisibility(View.INVISIBLE);
					}
				}
				else if (responseDetail.getMessage().equals(
						"ConnectionFail")) {
					toastMessage.showToastMsg(
							MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
					// The rows of the page shown stay, so its number is taken again.
					pageNo = Integer.parseInt(txtPageNumber.getText().toString());
				} else if (responseDetail.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					
					// Only Survey instances from the response set are kept; other objects are
					// dropped.
					Set<Object> surveys = responseDetail.getResponseSurveyData();
					listSurvey = new ArrayList<Survey>();
					for (Object object : surveys) {
						if (object instanceof Survey) {
							listSurvey.add((Survey) object);
						}
					}
					// Order comes from DateComparator; the first element after sorting is what
					// gets stored below.
					Collections.sort(listSurvey,
							new DateComparator());
					// Only the first row of page 1 matters here: its start time is saved to shared
					// preferences and StaticVariables. An empty list stores nothing.
					for (int i = 0; i < listSurvey.size(); i++) {
						if (pageNo == 1) {
							if (i == 0) {
								String surveyLastDate = listSurvey.get(i)
										.getStartTime() + "";
								SharedPreferences settings = getSharedPreferences(
										getString(R.string.PREFS_NAME), MODE_PRIVATE);
								SharedPreferences.Editor editor = settings
										.edit();
								editor.putString(
										getString(R.string.LATEST_SURVEY_DATE),
										surveyLastDate);
								editor.commit();
								StaticVariables
										.setLATEST_SURVEY_DATE(surveyLastDate);
							}
						}

					}
					if (pageNo >= 2) {
						imgPrevious.setVisibility(View.VISIBLE);
					} else {
						imgPrevious.setVisibility(View.INVISIBLE);
					}
					
					// 7 matches the PAGE_SIZE sent in getSurveyListRequest. A full page shows Next
					// even if no more rows exist; the next load then takes the no-data branch.
					// With 7 rows Next shows; with 5 rows it is hidden.
					if(listSurvey.size()<7){
					imgNext.setVisibility(View.INVISIBLE);}
					else{
					imgNext.setVisibility(View.VISIBLE);}
					txtPageNumber.setText(pageNo+"");
					setSurveyList.setAdapter(new MyArrayAdapter(
							SurveyForMe.this,
							R.layout.list_rowfile, listSurvey));

					// setting the margin of survey list view
					LinearLayout lyl = (LinearLayout) findViewById(R.id.lylMenu);
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) setSurveyList
							.getLayoutParams();
					mlp.setMargins(0, 0, 0, (lyl.getHeight() + 10));
					Utility.setListViewHeightBasedOnChildren(SurveyForMe.this,
							setSurveyList);
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds each Survey to a list_rowfile row showing name, category, start time and end time.
	 */
	private class MyArrayAdapter extends ArrayAdapter<Survey> {
		private ArrayList<Survey> arraylst = new ArrayList<Survey>();

		public MyArrayAdapter(Context applicationContext, int mcontactrowfile,
				ArrayList<Survey> listObject) {
			super(applicationContext, mcontactrowfile, listObject);
			arraylst = listObject;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				// A recycled row is reused; a new one is inflated only when none is offered.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_rowfile, null);

				}
				TextView txtList = (TextView) v.findViewById(R.id.type_of);
				TextView txtCategory = (TextView) v
						.findViewById(R.id.txtCategory);
				TextView txtStartTime = (TextView) v
						.findViewById(R.id.txtStartTime);
				TextView txtEndTime = (TextView) v
						.findViewById(R.id.txtEndTime);

				txtList.setText(arraylst.get(position).getName() + "");
				txtStartTime.setText(Utility.getDateFormat(arraylst.get(
						position).getStartTime())
						+ "");

				// setting the lifeLong for the survey which is life long
				boolean isLifeLong = arraylst.get(position)
						.getSurveyProperty().isLifeLong();
				// Lifelong surveys show fixed text in a distinct colour instead of an end date.
				if (isLifeLong) {
					txtEndTime.setText("LifeLong");
					txtEndTime.setTextColor(Color.parseColor("#7BDFFB"));
				} else {
					txtEndTime.setText(Utility.getDateFormat(arraylst.get(
							position).getEndTime())
							+ "");
					txtEndTime.setTextColor(Color.parseColor("#cccccc"));
				}

				// setting the drawable for the editable field
				boolean isEditable = arraylst.get(position)
						.getSurveyProperty().isEditable();
				// The icon is set or cleared explicitly on every call, because a recycled row may
				// still carry the pen from the survey it showed before.
				if (isEditable) {
					Drawable img = getResources().getDrawable(R.drawable.pen);
					txtEndTime.setCompoundDrawablesWithIntrinsicBounds(null,
							null, img, null);
				} else {
					txtEndTime.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}

				txtCategory.setText(arraylst.get(position)
						.getSurveyCategory().getCategory()
						+ "");
			} catch (Exception e) {
				// On failure the row is returned as far as it was filled.
				e.printStackTrace();
			}
			return v;
		}

	}

	private class SelectDataTaskForPostSurvey extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(SurveyForMe.this);
		/**
		 * Created with the task; the survey name is added in doInBackground and the question list
		 * in onPostExecute before it is started.
		 */
		Intent intent = new Intent(SurveyForMe.this, PostSurvey.class);

		@Override
		protected void onPreExecute() {
			this.pd.setMessage(MessageInfo.strMsgProcessWait);
			this.pd.show();
			this.pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				// args[0] is the survey id and args[1] the tapped row's position in listSurvey.
				xmlReq = casterGetSurveyDetail(Long.parseLong(args[0]));
				responseDetail = new Response();

				responseDetail = Utility.getResponse(xmlReq,
						context);

				intent.putExtra(
						"surveyName",
						listSurvey.get(Integer.parseInt(args[1]))
								.getName()
								+ "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				
				if (this.pd.isShowing()) {
					this.pd.dismiss();
				}
				if (responseDetail.getMessage().equals(
						"ConnectionFail")) {
					toastMessage.showToastMsg(
							MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				} else {
					// Only the first element of the response set is read, and it is cast to
					// Survey.
					Set<Object> surveyData = responseDetail
							.getResponseSurveyData();
					Survey simpleSurvey = (Survey) (surveyData
							.iterator().next());
					// Records this class before leaving, the same call SurveyType makes before
					// opening this screen.
					Utility.storeClassInArray(SurveyForMe.class);
					intent.putExtra("survey", (ArrayList) simpleSurvey
							.getQuestionList());

					startActivity(intent);
					// Finishing removes this list from the back stack once PostSurvey starts.
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a GET_SURVEY_FOR_ME request with PAGE_SIZE 7 and PAGE_NO taken from the current
	 * pageNo. It returns an empty string if building throws.
	 */
	private String getSurveyListRequest() throws Exception {
		String req_GetSurvey_forme = "";
		try {
			List<Parameter> lstpara=new ArrayList<Parameter>();
			Request reqGetSurForMe = new Request();
			reqGetSurForMe.setCode(PickOneConstants.GET_SURVEY_FOR_ME);
			reqGetSurForMe
					.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
			Parameter paraCount=new Parameter("PAGE_SIZE","7");
			lstpara.add(paraCount);
			Parameter paraPage=new Parameter("PAGE_NO",pageNo+"");
			lstpara.add(paraPage);
			reqGetSurForMe.setLstPara(lstpara);

			req_GetSurvey_forme = Utility.getRequest(reqGetSurForMe);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return req_GetSurvey_forme;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same handler as the back view, and the event is still passed on to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				imgBackToScreen.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
