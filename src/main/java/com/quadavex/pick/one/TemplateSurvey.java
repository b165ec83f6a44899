/*
 * Fetches survey templates from the survey management service, lists them sorted with
 * DateComparator, and lets the user open, update or delete one. onCreate wires the back button and
 * starts SelectDataTaskGetTemplateSurvey, which calls getSurveyTital off the UI thread and binds
 * the result through MyArrayAdapter in onPostExecute. Tapping a row opens EmployeeTemplate, and a
 * long press opens popupUpdateDeleteWindow, whose delete path runs deleteTemplate in the
 * background. listSurvey is shared by the adapter, the popup and its handlers, which all index it
 * by row position, so it must be filled before any row exists.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Parameter;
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
import java.util.List;
import java.util.Set;

public class TemplateSurvey extends Activity{

	private Button btnBack;
	ListView lstTemplateName;
	private Request requestForDeleteTemplate = new Request();
	private List<Parameter> lstParameters = new ArrayList<Parameter>();
	private Response responseDeleteTemplate = null;
	ArrayList<Survey> listSurvey;
	Context context;
	private ToastMessage toastMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_survey);
		// Kept so the dialog, the toast helper and the Utility calls, including the one made from
		// the background thread, share this activity as their context.
		context=this;
		btnBack=(Button)findViewById(R.id.btnBack);
		lstTemplateName=(ListView)findViewById(R.id.lsttempletesurvey);
		toastMessage = new ToastMessage(context);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.getLastActivity(context,TemplateSurvey.class);
			}
		});
		// Loading starts at once, and the list stays empty until onPostExecute sets its adapter.
		new SelectDataTaskGetTemplateSurvey().execute();
	}


	/*
	 * This Asynctask class used for getting Satisfactionsurvey template and show on Listview.
	 */ 
	private class SelectDataTaskGetTemplateSurvey extends AsyncTask<String, Void, String> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, so it covers exactly the network
		 * call.
		 */
		private final ProgressDialog pd = new ProgressDialog(TemplateSurvey.this); 
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null if the fetch throws.
		 */
		Response response=null;
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			// Not cancelable, so the back key cannot hide the wait dialog while the request is
			// running.
			pd.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				response=getSurveyTital();
			} catch (Exception e) {e.printStackTrace();}
			return "";
		}
		@Override
		protected void onPostExecute(String result) { 
			try{
				if(pd.isShowing()){
					pd.dismiss(); 
				}
				// The checks run in order: no data shows a toast and leaves the screen through the
				// back button's handler, a "ConnectionFail" message shows a server toast, and only
				// a success code fills the list. A null response throws here and is swallowed
				// below, which leaves the list empty.
				if(response.getResponsecode()==PickOneConstants.CODE_DATANOTEXIST){
					toastMessage.showToastMsg(MessageInfo.strNoTemplate, Toast.LENGTH_LONG);
					btnBack.performClick();
				}else if(response.getMessage().equals("ConnectionFail")){
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}else if (response.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS){
					Set<Object> surveys =response.getResponseSurveyData();
					listSurvey = new ArrayList<Survey>();

					// Entries in the returned set that are not Survey objects are skipped.
					for(Object object:surveys){
						if(object instanceof Survey)
							listSurvey.add((Survey) object);

					}
					// Sorting happens before binding, so row positions match the indexes that the
					// popup and row handlers later use on listSurvey.
					Collections.sort(listSurvey, new DateComparator());
					MyArrayAdapter myAdapter=new MyArrayAdapter(TemplateSurvey.this,R.layout.list_rowfile,listSurvey);
					lstTemplateName.setAdapter(myAdapter);
					// Runs after the adapter is set, because the height is computed from the
					// list's children.
					Utility.setListViewHeightBasedOnChildren(TemplateSurvey.this,lstTemplateName);
				}
			}catch(Exception e){e.printStackTrace();}
		}
	}


	/*
	 * This Method used for calling Service for getting Satisfactionsurvey template.
	 */
	public Response getSurveyTital(){
		// Returns null if building, sending or parsing the request throws.
		Response response=null;
		try{
			Request requestForTemplates = new Request();
			requestForTemplates.setCode("GET_SURVEY_TEMPLETS");
			requestForTemplates.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

			// The request is turned into a string by Utility.getRequest and passed to
			// Utility.getResponse, whose result is returned as is.
			String strXML = Utility.getRequest(requestForTemplates);

			response = Utility.getResponse(strXML,context);
		}catch(Exception e){e.printStackTrace();}
		return response;
	}


	/*
	 * This Method used for Update and Deleting of Template.
	 */
	public void popupUpdateDeleteWindow(final String strSurveyName,final int position){
		try{
			// A new dialog is built on each long press; position is captured so both handlers act
			// on the row that was pressed.
			final Dialog myDialogForUpdate=new Dialog(context, R.style.FullHeightDialog);
			myDialogForUpdate.setContentView(R.layout.group_update_delete);
			myDialogForUpdate.show();
			TextView txtNameOfGroup=(TextView)myDialogForUpdate.findViewById(R.id.txtGroupName);
			TextView txtUpdate=(TextView)myDialogForUpdate.findViewById(R.id.txtUpdate);
			TextView	txtDelete=(TextView)myDialogForUpdate.findViewById(R.id.txtDelete);
			txtNameOfGroup.setText(strSurveyName);
			txtUpdate.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					myDialogForUpdate.dismiss();
					// Records this class before leaving, the same step the row tap takes.
					Utility.storeClassInArray(TemplateSurvey.class);					
					// Sets the shared static flag before UpdateSimpleQuestion is started.
					PickOneConstants.isUpdateTemplate=true;
					Intent i = new Intent(TemplateSurvey.this,UpdateSimpleQuestion.class);
					i.putExtra("surveyId", listSurvey.get(position).getIdSurvey());
					i.putExtra("surveyName", listSurvey.get(position).getName());
					startActivity(i);
					// This screen finishes, so it is not kept behind the update screen.
					finish();
				}
			});
			txtDelete.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The template is deleted off the UI thread.
					final String strSurveyTemplateId = listSurvey.get(position).getIdSurvey().toString();
					AsyncTask.execute(new Runnable() {
						public void run() {
							deleteTemplate(strSurveyTemplateId);
						}
					});
					// The dialog closes right away, without waiting for the delete to finish.
					myDialogForUpdate.dismiss();
				}
			});
		}catch(Exception e){e.printStackTrace();}
	}


	/*
	 * This Method used for deleting Template.
	 */
	public void deleteTemplate(String strSurveyTemplateId){
		try{
			// The request object is a field reused on each call, while the parameter list is
			// rebuilt below, so repeated deletes do not stack template ids.
			requestForDeleteTemplate.setCode(PickOneConstants.DELETE_TEMPLET);
			requestForDeleteTemplate.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

			Parameter parameterTemplateId=new Parameter();
			lstParameters = new ArrayList<Parameter>();
			parameterTemplateId.setName("SURVEY_TEMPLATE_ID");
			parameterTemplateId.setValue(strSurveyTemplateId);
			lstParameters.add(parameterTemplateId);

			requestForDeleteTemplate.setLstPara(lstParameters);
			String xmlOfDeleteTemplate = Utility.getRequest(requestForDeleteTemplate);
			responseDeleteTemplate=new Response();
			responseDeleteTemplate =Utility.getResponse(xmlOfDeleteTemplate,context);
			if(responseDeleteTemplate.getResponsecode()==PickOneConstants.CODE_OPRATION_SUCCESS){
				// On code 105 this screen is restarted on the UI thread to reload the list, and
				// the current instance finishes.
				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent=new Intent(TemplateSurvey.this,TemplateSurvey.class);
						startActivity(intent);
						finish();
						// The toast is shown through the helper built with this instance's
						// context, after finish has been called.
						toastMessage.showToastMsg(MessageInfo.strTempDeleteSuccessfully, Toast.LENGTH_LONG);
					}
				});
			}else if(responseDeleteTemplate.getMessage().equals("ConnectionFail")){
				toastMessage.showToastMsg(MessageInfo.strServerNotFound,Toast.LENGTH_SHORT);
			}
		}catch(Exception e){e.printStackTrace();}
	}






	private class MyArrayAdapter extends ArrayAdapter<Survey>{
		private ArrayList<Survey> arraylst=new ArrayList<Survey>();

		public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<Survey> objects) {
			super(context, textViewResourceId, objects);
			arraylst=objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try{
				// Inflation happens only when no recycled row is given; a reused row still runs
				// every step below, so its text, tag and listeners are replaced with those of the
				// new position.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_of_template_name, null);
				}
				final TextView txtTempSatisfy=(TextView)v.findViewById(R.id.txtTempSatisfy);
				// Black shadow with radius 2, offset one pixel right and one down.
				txtTempSatisfy.setShadowLayer(2, 1, 1, Color.BLACK);
				LinearLayout EmployeeTemplate=(LinearLayout)v.findViewById(R.id.EmployeeTemplate);
				// The survey id is kept as the view's tag, not its id, so a reused row still finds
				// the view, and it is read back on tap. For example, id "42" becomes tag 42 and the
				// extra 42L. A value outside int range or a non-numeric one throws before text and
				// listeners are set.
				txtTempSatisfy.setTag(Integer.parseInt(listSurvey.get(position).getIdSurvey().toString()));
				txtTempSatisfy.setText(listSurvey.get(position).getName());
				EmployeeTemplate.setOnLongClickListener(new OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						// The popup title comes from the row's displayed name.
						popupUpdateDeleteWindow(txtTempSatisfy.getText().toString(),position);
						// Consumed, so no click follows the long press.
						return true;
					}
				});
				EmployeeTemplate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads back the Integer stored as the tag when the row was bound.
						int getId=(Integer) txtTempSatisfy.getTag();
						Utility.storeClassInArray(TemplateSurvey.class);
						Intent i = new Intent(TemplateSurvey.this,EmployeeTemplate.class);
						i.putExtra("surveyId", Long.parseLong(getId+""));
						startActivity(i);
						finish();
						// Called right after startActivity and finish, so the given enter and exit
						// animations replace the default transition.
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);
					}
				});
			}catch(Exception e){e.printStackTrace();}
			// If setup threw partway, the row is still returned, possibly without text or
			// listeners.
			return v;
		}
	}


	/*
	 * This Method perform action of pressing back button of your device.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The device back key reuses the on-screen button's handler, and the event is still passed
		// to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			try{
				btnBack.performClick();
			}catch(Exception e){e.printStackTrace();}
		}
		return super.onKeyDown(keyCode, event);
	}
}
