/*
 * Shows the signed-in user's surveys seven per page and opens a chart screen for the survey that
 * is tapped. onCreate starts SelectDataTaskForGetSurvey, which builds a paged request from pageNo
 * in the background and stores the reply in respOfActiveSurvey. Its onPostExecute then either
 * rolls pageNo back or fills the list through getSurveyName. The arrows and swipes change pageNo
 * and run that task again. A tapped row runs SelectDataTaskForGetChart, which asks for that
 * survey's details; setOptionDetail copies them into the name, question and option fields, and
 * those fields are passed as extras to PickOneChart.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Question;
import com.quadavex.pick.one.dataobject.QuestionType;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Result extends Activity implements SimpleGestureFilter.SimpleGestureListener
{
	private Context context;
	private Button imgBackToScreen;
	private ListView setSurveyList;
	private Request reqOfActiveSurvey;
	/**
	 * Written in the background by the list task and by setOptionDetail, then read on the main
	 * thread by the list task's onPostExecute; the chart task keeps its own field of the same
	 * name.
	 */
	private Response respOfActiveSurvey;
	private SimpleGestureFilter detector;
	private ImageView imgNext, imgPrevious;
	private TextView txtPageNumber;
	/**
	 * This field and the name, option and count fields below are filled by setOptionDetail and
	 * handed to the chart screen as intent extras.
	 */
	private ArrayList<Question> surveyQuestionList = new ArrayList<Question>();
	private String surveyName;
	private ToastMessage toastMessage;
	private Survey simpleSurvey = null;
	private String[] optionsArray = null;
	private float[] optionCount = null;
	/**
	 * One-based page index sent as PAGE_NO. It is changed before each fetch and moved back when
	 * the fetched page is empty or the server is not reached.
	 */
	private int pageNo = 1;
	/**
	 * Rows of the page now shown, in display order, so a list position indexes straight into it.
	 */
	ArrayList<Survey> listSurvey;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		context = this;
		setSurveyList = (ListView) findViewById(R.id.listSurveyResult);
		imgBackToScreen = (Button) findViewById(R.id.backResult);
		imgPrevious = (ImageView) findViewById(R.id.imgPrev);
		imgNext = (ImageView) findViewById(R.id.imgNext);
		txtPageNumber = (TextView) findViewById(R.id.txtPageNumber);
		toastMessage = new ToastMessage(context);
		// The first fetch uses page 1. Its onPostExecute runs on the main thread only after
		// onCreate returns, so the listeners below are in place by then.
		new SelectDataTaskForGetSurvey().execute();
		detector = new SimpleGestureFilter(this, this);
		
		// for slider
		imgPrevious.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				try
				{
					// isShown is false while the arrow is INVISIBLE, so a hidden arrow, and a
					// swipe that calls performClick on it, leaves the page unchanged.
					if (imgPrevious.isShown())
					{
						// pageNo is lowered before the task starts because
						// CreateReqforGetActiveSurveyList reads it in the background to build
						// PAGE_NO.
						pageNo = pageNo - 1;
						new SelectDataTaskForGetSurvey().execute();
						setSurveyList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_right));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});

		imgNext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				try
				{
					if (imgNext.isShown())
					{
						pageNo = pageNo + 1;
						new SelectDataTaskForGetSurvey().execute();
						setSurveyList.setAnimation(AnimationUtils.loadAnimation(context, R.anim.view_transition_in_left));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});
		
		imgBackToScreen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Utility.getLastActivity(context, Result.class);
			}
		});

		// for show the chart on setonitemclicklistener
		setSurveyList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				try
				{
					// Both this item listener and the row listeners set in MyArrayAdapter start
					// the same chart task with the survey at that position.
					new SelectDataTaskForGetChart().execute(listSurvey.get(position).getIdSurvey());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	// for swipe gesture 
	public boolean dispatchTouchEvent(MotionEvent me)
	{
		// Call onTouchEvent of SimpleGestureFilter class
		detector.onTouchEvent(me);
		// The detector sees every touch before normal dispatch, so swipes over the list are
		// caught, while the super call still lets taps reach the views.
		return super.dispatchTouchEvent(me);
	}
	
	@Override
	public void onSwipe(int direction)
	{
		// swipe direction codes from SimpleGestureFilter
		switch (direction)
		{
		case SimpleGestureFilter.SWIPE_LEFT:
			try
			{
				// A left swipe acts as the Next arrow, and a right swipe as Previous, including
				// the arrows' visibility check.
				imgNext.performClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case SimpleGestureFilter.SWIPE_RIGHT:
			try
			{
				imgPrevious.performClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;
		}
	}

	private String CreateReqforGetActiveSurveyList()
	{
		String reqActiveSurvey = "";
		try
		{
			reqOfActiveSurvey = new Request();
			reqOfActiveSurvey.setCode(PickOneConstants.GET_SURVEYS_BY_ME);
			reqOfActiveSurvey.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

			Survey getSurveyDetail = new Survey();
			getSurveyDetail.setActive(false);
			reqOfActiveSurvey.setSurvey(getSurveyDetail);

			List<Parameter> lstpara = new ArrayList<Parameter>();
			// The page size of 7 must stay equal to the 7 in getSurveyName's check; a short page
			// is what hides the Next arrow.
			Parameter paraCount = new Parameter("PAGE_SIZE", "7");
			lstpara.add(paraCount);
			Parameter paraPage = new Parameter("PAGE_NO", "" + pageNo);
			lstpara.add(paraPage);

			reqOfActiveSurvey.setLstPara(lstpara);
			reqActiveSurvey = Utility.getRequest(reqOfActiveSurvey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return reqActiveSurvey;
	}
	
	/**
	 * Builds a GET_SURVEY_DETAILS request for one survey id. Unlike the list builder, it lets
	 * exceptions reach the caller, and it also replaces the shared reqOfActiveSurvey field.
	 */
	private String getSurveyDetailXML(Long id) throws Exception
	{
		reqOfActiveSurvey = new Request();
		Survey getSurveyDetail = new Survey();
		reqOfActiveSurvey.setCode(PickOneConstants.GET_SURVEY_DETAILS);
		reqOfActiveSurvey.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
		getSurveyDetail.setIdSurvey(id);
		reqOfActiveSurvey.setSurvey(getSurveyDetail);
		return Utility.getRequest(reqOfActiveSurvey);
	}
	
	private void getSurveyName(Response responseStr)
	{
		Set<Object> surveys = responseStr.getResponseSurveyData();
		// Only Survey objects are kept. The HashSet drops entries that Survey counts as equal, and
		// the DateComparator sort then sets the order the set does not keep.
		Set<Survey> mySurvey = new HashSet<Survey>();
		for (Object object : surveys)
		{
			if (object instanceof Survey)
			{
				Survey sur = (Survey) object;
				mySurvey.add(sur);
			}
		}

		listSurvey = new ArrayList<Survey>(mySurvey);
		Collections.sort(listSurvey, new DateComparator());
		// Example: on page 2, Previous shows; on page 1, it is hidden.
		if (pageNo >= 2)
		{
			imgPrevious.setVisibility(View.VISIBLE);
		}
		else
		{
			imgPrevious.setVisibility(View.INVISIBLE);
		}
		// Example: a page of 4 surveys hides Next. A full page of 7 shows it even when no page
		// follows; the empty reply from that next page is handled in onPostExecute.
		if (listSurvey.size() < 7)
		{
			imgNext.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgNext.setVisibility(View.VISIBLE);
		}
		txtPageNumber.setText("" + pageNo);
		setSurveyList.setAdapter(new MyArrayAdapter(this, R.layout.list_result, listSurvey));
		LinearLayout lyl = (LinearLayout) findViewById(R.id.lylMenu);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) setSurveyList.getLayoutParams();
		// The bottom margin equals the menu bar's height, so the last rows are not drawn under the
		// bar.
		mlp.setMargins(0, 10, 0, lyl.getHeight());
		Utility.setListViewHeightBasedOnChildren(this, setSurveyList);
	}

	private Response setOptionDetail(String responseDetail)
	{
		try
		{
			this.respOfActiveSurvey = new Response();
			// The reply to the detail request replaces the empty Response made on the line above.
			respOfActiveSurvey = Utility.getResponse(responseDetail, context);
			Set<Object> quelists = respOfActiveSurvey.getResponseSurveyData();
			ArrayList<Survey> listSurvey = new ArrayList<Survey>((Set) quelists);
			Collections.sort(listSurvey, new DateComparator());
			for (Object object : quelists)
			{
				// Every object is cast to Survey. If there are several, the last one iterated sets
				// the name, the question list and simpleSurvey.
				simpleSurvey = (Survey) object;
				surveyName = simpleSurvey.getName();
				surveyQuestionList = (ArrayList<Question>) simpleSurvey.getQuestionList();
			}
			for (int j = 0; j < simpleSurvey.getQuestionList().size(); j++)
			{
				// Text questions are skipped and add no chart data.
				if (simpleSurvey.getQuestionList().get(j).getQuestionType().getType() != QuestionType.TEXT)
				{
					int s = simpleSurvey.getQuestionList().get(j).getOptionList().size();
					// Each question that is kept replaces both arrays. After the loop they hold
					// the names and counts of the last question that is not a text question.
					optionsArray = new String[s];
					optionCount = new float[s];

					for (int k = 0; k < s; k++)
					{
						optionsArray[k] = simpleSurvey.getQuestionList().get(j).getOptionList().get(k).getOptionName();
						optionCount[k] = simpleSurvey.getQuestionList().get(j).getOptionList().get(k).getCount();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return respOfActiveSurvey;
	}
	
	/**
	 * Binds one survey per row: its name, start and end times, category and count. The survey is
	 * looked up by position in the list given at construction.
	 */
	private class MyArrayAdapter extends ArrayAdapter<Survey>
	{
		private ArrayList<Survey> arraylst = new ArrayList<Survey>();

		public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<Survey> objects)
		{
			super(context, textViewResourceId, objects);
			this.arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			try
			{
				if (v == null)
				{
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_result, null);
				}
				TextView txtList = (TextView) v.findViewById(R.id.type_of);
				final TextView txtCategory = (TextView) v.findViewById(R.id.txtCategory);
				TextView txtStartTime = (TextView) v.findViewById(R.id.txtStartTime);
				TextView txtEndTime = (TextView) v.findViewById(R.id.txtEndTime);
				TextView txtAttendance = (TextView) v.findViewById(R.id.txtAttendance);
				
				// Concatenating with "" turns a null value into the text "null" instead of
				// throwing.
				txtList.setText("" + arraylst.get(position).getName());
				txtStartTime.setText("" + Utility.getDateFormat(arraylst.get(position).getStartTime()));
				txtEndTime.setText("" + Utility.getDateFormat(arraylst.get(position).getEndTime()));
				txtCategory.setText("" + arraylst.get(position).getSurveyCategory().getCategory());
				txtAttendance.setText("" + arraylst.get(position).getCount());
				txtList.setShadowLayer(1, 1, 1, Color.BLUE);
				
				// add onclick to single click main listview
				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A tap anywhere on the row is forwarded to the category text, so both
						// paths open the chart for this row's survey.
						txtCategory.performClick();
						
					}
				});
				// add onclick to only on text view
					txtCategory.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							try
							{
								new SelectDataTaskForGetChart().execute(arraylst.get(position).getIdSurvey());
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return v;
		}
	}

	// for getting the survey name
	private class SelectDataTaskForGetSurvey extends AsyncTask<String, Void, String>
	{
		/**
		 * Each execute needs a new task object, so every page change or chart request gets its own
		 * dialog. The dialog cannot be cancelled, which blocks input until onPostExecute dismisses
		 * it.
		 */
		private final ProgressDialog pd = new ProgressDialog(Result.this);

		@Override
		protected void onPreExecute()
		{
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args)
		{
			String reqsActiveSurvey = "";
			try
			{
				reqsActiveSurvey = CreateReqforGetActiveSurveyList();

				respOfActiveSurvey = new Response();
				respOfActiveSurvey = Utility.getResponse(reqsActiveSurvey, context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The returned string is not used; onPostExecute reads the result from the
			// respOfActiveSurvey field instead.
			return "";
		}

		@Override
		protected void onPostExecute(final String success)
		{
			try
			{
				if (pd.isShowing())
				{
					pd.dismiss();
				}
				// Example: Next on a full page 2 sets pageNo to 3. An empty reply brings it back
				// to 2, hides Next, and shows Previous because 2 ≥ 2. The rows of page 2 stay on
				// screen.
				if (respOfActiveSurvey.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST)
				{
					if (pageNo > 1)
					{
						pageNo = pageNo - 1;
					}
					toastMessage.showToastMsg(MessageInfo.strNoResultExist, Toast.LENGTH_SHORT);
					imgPrevious.setVisibility(View.INVISIBLE);
					imgNext.setVisibility(View.INVISIBLE);
					if (pageNo >= 2)
					{
						imgPrevious.setVisibility(View.VISIBLE);
					}
					else
					{
						imgPrevious.setVisibility(View.INVISIBLE);
					}
				}
				else if (respOfActiveSurvey.getMessage().equals("ConnectionFail"))
				{
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
					// The rows of the page shown stay, so its number is taken again.
					pageNo = Integer.parseInt(txtPageNumber.getText().toString());
				}
				else
				{
					// Any other response code leaves the list and the arrows as they were.
					if (respOfActiveSurvey.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) // show the surveys from server
					{
						getSurveyName(respOfActiveSurvey);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// for chart a activity
	private class SelectDataTaskForGetChart extends AsyncTask<Long, Void, String>
	{
		private final ProgressDialog pd = new ProgressDialog(Result.this);
		/**
		 * Shadows the activity's field, so this task's reply and the list task's reply do not
		 * overwrite each other here.
		 */
		Response respOfActiveSurvey;

		@Override
		protected void onPreExecute()
		{
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(Long... args)
		{
			try
			{
				String surveyDetailXML = getSurveyDetailXML(args[0]);
				// Besides returning the reply, this call fills surveyName, surveyQuestionList,
				// optionsArray and optionCount, which onPostExecute reads.
				respOfActiveSurvey=setOptionDetail(surveyDetailXML);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(final String success)
		{
			try
			{
				if (pd.isShowing())
				{
					pd.dismiss();
				}
				if (respOfActiveSurvey.getMessage().equals("ConnectionFail"))
				{
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
				else
				{
					// Records Result.class before leaving; the back button passes the same class
					// to Utility.getLastActivity.
					Utility.storeClassInArray(Result.class);
					Intent intent = new Intent(Result.this, PickOneChart.class);
					intent.putExtra("surveyName", surveyName);
					intent.putExtra("value", optionCount);
					intent.putExtra("option", optionsArray);
					intent.putExtra("Quelist", surveyQuestionList);
					startActivity(intent);
					// Result is finished rather than kept underneath the chart; the custom
					// transition is set right after the activity switch.
					finish();
					// for animation from bottom to up
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// for back button in phones directly
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				// The device back key takes the same route as the on-screen back button.
				imgBackToScreen.performClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
