/*
 * Shows a three-entry list of ways to start a survey. When an entry is tapped and a connectivity
 * check passes, it opens the matching screen and finishes this one. The adapter's click handler
 * maps the row position to a target class in the clsName field, then starts an AsyncTask whose
 * onPostExecute reads that field. The third entry also sets the global
 * PickOneConstants.isCreateTemplate flag before going to the same SurveyDetail screen as the
 * first.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

public class CreateSurveyType extends Activity {
	private Button btnBack;
	private ListView listViewSurveyType;
	private Context context;
	ToastMessage toastMessage;
	/**
	 * Written by the row click handler and read later in onPostExecute on the UI thread.
	 */
	Class clsName;
	/**
	 * Array order is meaningful: positions 0, 1 and 2 in the click handler map to these entries,
	 * so reordering them changes where each entry leads.
	 */
	private String[] surveyTypes = { "Create from Scratch", "Create from Template", "Create Template" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_survey_type);
		context = this;
		listViewSurveyType = (ListView) findViewById(R.id.lstcreate);
		btnBack = (Button) findViewById(R.id.backCreate);
		listViewSurveyType.setAdapter(new MyArrayAdapter(this, R.layout.adaptersetting, surveyTypes));
		Utility.setListViewHeightBasedOnChildren(this, listViewSurveyType);
		toastMessage = new ToastMessage(context);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both this button and the hardware back key leave through
				// Utility.getLastActivity.
				Utility.getLastActivity(context, CreateSurveyType.class);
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
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The superclass result is returned for every key, including back after the button click.
		return super.onKeyDown(keyCode, event);
	}

	private class MyArrayAdapter extends ArrayAdapter<String> {

		private String[] arraylst;

		/*
		 * Constructor For adapter
		 */

		public MyArrayAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// A recycled row keeps its old views, but text and both listeners are set again
				// below, so it shows and acts on the new position.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.adaptersetting, null);
				}
				final TextView txtList = (TextView) convertView.findViewById(R.id.txtrowsetting);
				ImageView img = (ImageView) convertView.findViewById(R.id.imgrowSetting);
				img.setVisibility(View.GONE);
				txtList.setShadowLayer(2, 1, 1, Color.BLACK);
				txtList.setText(arraylst[position]);
				txtList.setTextSize(18);
				// A tap anywhere on the row is forwarded to the text view's listener, so both
				// areas behave the same.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						txtList.performClick();

					}
				});
				txtList.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Both Utility calls run on every tap, before the target class is
							// chosen.
							Utility.storeClassInArray(CreateSurveyType.class);
							Utility.setClearVariable();
							// For example, position 2 ("Create Template") sets isCreateTemplate
							// and targets SurveyDetail, while position 0 targets SurveyDetail
							// without touching the flag.
							if (position == 0) {
								clsName = SurveyDetail.class;
							} else if (position == 1) {
								clsName = TemplateSurvey.class;
							} else if (position == 2) {
								PickOneConstants.isCreateTemplate = true;
								clsName = SurveyDetail.class;
							}

							// A fresh task is needed for each tap because an AsyncTask instance
							// executes only once.
							new SelectDataTaskForGetNextClass().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}
	}

	private class SelectDataTaskForGetNextClass extends AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(CreateSurveyType.this);
		/**
		 * Set on the background thread and read in onPostExecute; if the check throws it stays
		 * false, which leads to the server-not-found toast.
		 */
		boolean isConnected = false;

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

				// The connectivity check runs off the UI thread, with the progress dialog blocking
				// input until it returns.
				isConnected = Utility.Connectivity_Internet(CreateSurveyType.this);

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
				if (isConnected) {
					System.out.println("PickOneConstants.isCreateTemplate=====" + PickOneConstants.isCreateTemplate);
					Intent i = new Intent(CreateSurveyType.this, clsName);
					startActivity(i);
					// Finishing removes this screen from the back stack, and the transition
					// override is applied after startActivity.
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				} else {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

	}
}
