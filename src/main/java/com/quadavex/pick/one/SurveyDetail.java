/*
 * Collects a survey's basic settings (title, category, expiry time or lifelong reporting period,
 * and the editing, result and sharing choices) into the shared static state in PickOneConstants,
 * then moves on to recipient selection or, when building a template, to the question-style screen.
 * onCreate finds the views and hides sections according to the template flags. It registers
 * listeners that write each choice straight into PickOneConstants.surveyProperty, GLOBAL_SURVEY or
 * isFB, then restores the controls from that state and starts a background task that loads
 * categories into MAP_CATEGORY and the spinner. The Next handler checks the input in a fixed order
 * and uses DateComparer to reject an expiry in the past, while showDateTimeDialog is the only way
 * the expiry field gets its text. The on-screen back button and the hardware back key both go
 * through one confirmation dialog.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.dataobject.SurveyCategory;
import com.quadavex.pick.one.dataobject.SurveyProperty;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;
import com.quadavex.pick.one.xml.DateTimePick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SurveyDetail extends Activity {
	private Context context;
	private ToastMessage toastMessage;
	private TextView btnBackToScreen, btnNextToRecipient;
	private LinearLayout lifeLongFalseLayout, lifeLongTrueLayout,lylEditable,lylTemplate,lylLifeLong,lylResult,lylShareOnFacebook,lylShareOnTwitter; // lifeLong checkbox true and false
	private EditText expireDateEditBox;
	private EditText surveyTitleEditBox;
	private Spinner spinnercategory;
	private RadioButton lifeLongYESRadio, rbIsEditable,rbResult,rbDay,rbWeek,rbMonth,rbYear, rbIsTemplate,rbFBShare,rbTwitterShare; //  lifeLong checkbox true and false
	private Response categoryResponse = new Response();
	/**
	 * Static and public, so it outlives this activity and is shared by every instance; it maps
	 * each category name to its id so the Next handler can turn the spinner's selected text back
	 * into an id. With duplicate names the later id overwrites the earlier, while LIST_CATEGORY
	 * keeps both entries.
	 */
	public static Map<String, Long> MAP_CATEGORY = new HashMap<String, Long>();
	private List<String> LIST_CATEGORY = new ArrayList<String>();
	private ArrayAdapter<String> adapterCategoty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_detail);
		// Keeps the keyboard closed on entry, even though the title field could take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		context = SurveyDetail.this;
		toastMessage = new ToastMessage(context);

		lifeLongFalseLayout = (LinearLayout) findViewById(R.id.laylifelongno);
		lifeLongTrueLayout = (LinearLayout) findViewById(R.id.laylifelongyes);
		lylEditable = (LinearLayout) findViewById(R.id.lylEditable);
		lylTemplate= (LinearLayout) findViewById(R.id.lylTemplate);
		lifeLongYESRadio = (RadioButton) findViewById(R.id.rblifelongyes);
		lylLifeLong = (LinearLayout) findViewById(R.id.lylLifeLong);
		lylResult = (LinearLayout) findViewById(R.id.lylResult);
		
		lylShareOnFacebook = (LinearLayout) findViewById(R.id.lylShareOnFacebook);
		lylShareOnTwitter = (LinearLayout) findViewById(R.id.lylShareOnTwitter);
		
		rbDay = (RadioButton) findViewById(R.id.rbday);
		rbWeek = (RadioButton) findViewById(R.id.rbweek);
		rbMonth = (RadioButton) findViewById(R.id.rbmonth);
		rbYear = (RadioButton) findViewById(R.id.rbyear);
		rbFBShare = (RadioButton)findViewById(R.id.rbfbyes);
		rbIsEditable = (RadioButton)findViewById(R.id.rbedityes);
		rbTwitterShare = (RadioButton)findViewById(R.id.rbtwityes);
		rbResult = (RadioButton)findViewById(R.id.rbrespublic);
		rbIsTemplate = (RadioButton)findViewById(R.id.rbTemplateYes);
		
		
		expireDateEditBox = (EditText) findViewById(R.id.expireDate);
		// A null input type keeps the soft keyboard from opening, so the expiry text only changes
		// through the date-time dialog.
		expireDateEditBox.setInputType(InputType.TYPE_NULL);
		surveyTitleEditBox = (EditText) findViewById(R.id.edttitle);
		
		btnBackToScreen = (TextView) findViewById(R.id.btnBacktohome);
		btnNextToRecipient = (TextView) findViewById(R.id.btnrecipient);
		
		spinnercategory = (Spinner) findViewById(R.id.spinner); 
		
		// In template mode only the template choice is hidden; creating a template goes further,
		// relabelling Next and hiding every property section, since those properties are not
		// attached to a template (see the Next handler).
		if(PickOneConstants.isTemplate){
			lylTemplate.setVisibility(View.GONE);
		}
		if(PickOneConstants.isCreateTemplate){
			btnNextToRecipient.setText("+Question");
			lylEditable.setVisibility(View.GONE);
			lylLifeLong.setVisibility(View.GONE);
			lylResult.setVisibility(View.GONE);
			lifeLongFalseLayout.setVisibility(View.GONE);
			lylShareOnFacebook.setVisibility(View.GONE);
			lylShareOnTwitter.setVisibility(View.GONE);
			lylTemplate.setVisibility(View.GONE);
		}
		
		btnBackToScreen.setOnClickListener(new View.OnClickListener() { /// Back button

			@Override
			public void onClick(View paramView) {
				displayTargetDialog(); // show dialog
			}
		});
		
		btnNextToRecipient.setOnClickListener(new View.OnClickListener() { /// next button Click

			@Override
			public void onClick(View paramView) {
				try{
					// Name and category are written into GLOBAL_SURVEY before any check runs, so
					// even a rejected tap updates the shared survey. If the category list failed
					// to load, getSelectedItem returns null, toString throws, and the empty catch
					// below ends the tap with no message.
					PickOneConstants.GLOBAL_SURVEY.setName(surveyTitleEditBox.getText().toString());
					PickOneConstants.surveyCategory.setIdCategory(MAP_CATEGORY.get(spinnercategory.getSelectedItem().toString()));
					PickOneConstants.GLOBAL_SURVEY.setSurveyCategory(PickOneConstants.surveyCategory);
					
					if(!PickOneConstants.isCreateTemplate)
						PickOneConstants.GLOBAL_SURVEY.setSurveyProperty(PickOneConstants.surveyProperty);
					
					// Checks run in this order: empty title, empty category, empty expiry (skipped
					// for lifelong surveys and template creation), lifelong, template creation,
					// then the expiry time. For example, a lifelong survey with a title and
					// category reaches the fourth branch whatever the expiry field holds.
					if (surveyTitleEditBox.getText().toString().equals("")) { // survey title
						toastMessage.showToastMsg(MessageInfo.strAddTital, Toast.LENGTH_SHORT);

					} else if (spinnercategory.getSelectedItem().toString().equals("")) {
						toastMessage.showToastMsg(MessageInfo.strCategory, Toast.LENGTH_SHORT);

					} else if (expireDateEditBox.getText().toString().equals("") && !PickOneConstants.surveyProperty.isLifeLong() &&!PickOneConstants.isCreateTemplate) { // expire
						toastMessage.showToastMsg(MessageInfo.strExpiryDate, Toast.LENGTH_SHORT);

					} else if (PickOneConstants.surveyProperty.isLifeLong()) {
						// Each forward branch records this class with Utility, starts the next
						// screen and finishes this one; the entered values survive only in
						// PickOneConstants, which onCreate reads back.
						Utility.storeClassInArray(SurveyDetail.class);
						Intent i = new Intent(SurveyDetail.this, AddReciepient.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);

					} else if (PickOneConstants.isCreateTemplate) {
						Utility.storeClassInArray(SurveyDetail.class);
						// A survey made through template creation is always flagged as a template,
						// whatever the template radio held.
						PickOneConstants.GLOBAL_SURVEY.setIsTemplet(true);
						Intent i = new Intent(SurveyDetail.this, QuestionStyle.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);

					} else if (DateComparer(expireDateEditBox.getText().toString()) && !PickOneConstants.surveyProperty.isLifeLong()) {
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormat = new SimpleDateFormat(PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN);
						dateFormat.setCalendar(cal);
						// Parsed with the pattern onCreate formats it with, so the stored end time can be
						// shown again when the screen reopens.
						Date date = dateFormat.parse(expireDateEditBox.getText().toString());
						
						Utility.storeClassInArray(SurveyDetail.class);
						PickOneConstants.GLOBAL_SURVEY.setEndTime(date.getTime());
						
						Intent i = new Intent(SurveyDetail.this, AddReciepient.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);

					} else { // show toast
						toastMessage.showToastMsg(MessageInfo.strExpiryDateGre, Toast.LENGTH_SHORT);

					}
				}catch(Exception ex){
				}

			}
		});

		// The field has no input type, so taps open the picker dialog instead, and the keyboard is
		// hidden in case the focus change raised it.
		expireDateEditBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateTimeDialog();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(expireDateEditBox.getWindowToken(), 0);
			}
		});

		// Checking lifelong hides the expiry layout and the editable option and shows the
		// reporting-period layout; unchecking reverses this, and the flag in surveyProperty is set
		// either way.
		lifeLongYESRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) { // for check lifelong is true OR false

				if (paramBoolean) {
					PickOneConstants.surveyProperty.setLifeLong(true);
					lifeLongFalseLayout.setVisibility(View.GONE);
					lylEditable.setVisibility(View.GONE);
					lifeLongTrueLayout.setVisibility(View.VISIBLE);
				} else {
					PickOneConstants.surveyProperty.setLifeLong(false);
					lifeLongFalseLayout.setVisibility(View.VISIBLE);
					lylEditable.setVisibility(View.VISIBLE);
					lifeLongTrueLayout.setVisibility(View.GONE);

				}
			}
		});
		
		// The period radios use click listeners, not check listeners, so the programmatic
		// setChecked calls below restore them without writing the duration back.
		rbDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickOneConstants.surveyProperty.setReportingDuration(SurveyProperty.DAILY);
			}
		});
		
		
		rbWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					PickOneConstants.surveyProperty.setReportingDuration(SurveyProperty.WEEKLY);
			}
		});
		
		rbMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					PickOneConstants.surveyProperty.setReportingDuration(SurveyProperty.MONTHLY);
			}
		});
		
		rbYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					PickOneConstants.surveyProperty.setReportingDuration(SurveyProperty.YEARLY);
			}
		});
		
		rbIsEditable.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PickOneConstants.surveyProperty.setEditable(true);
				} else {
					PickOneConstants.surveyProperty.setEditable(false);
				}
			}
		});
		
		rbResult.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PickOneConstants.surveyProperty.setShare(true);
				} else {
					PickOneConstants.surveyProperty.setShare(false);
				}
			}
		});
		
		rbIsTemplate.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PickOneConstants.GLOBAL_SURVEY.setIsTemplet(true);
				} else {
					PickOneConstants.GLOBAL_SURVEY.setIsTemplet(false);
				}
			}
		});
		
		// The Facebook choice is kept in PickOneConstants.isFB, not in surveyProperty as the
		// Twitter choice is.
		rbFBShare.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PickOneConstants.isFB = true;
				} else {
					PickOneConstants.isFB = false;
				}
			}
		});
		
		rbTwitterShare.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					PickOneConstants.surveyProperty.setShareOnTwitter(true);
				} else {
					PickOneConstants.surveyProperty.setShareOnTwitter(false);
				}
			}
		});
		
		
		// Restoring happens after the listeners are attached so that a setChecked that changes a
		// button runs its listener and, for lifelong, applies the matching visibility. setChecked
		// to a value the button already has fires no listener, so an already unchecked lifelong
		// radio keeps the layout's own visibility.
		lifeLongYESRadio.setChecked(PickOneConstants.surveyProperty.isLifeLong());
		rbFBShare.setChecked(PickOneConstants.isFB);
		rbIsEditable.setChecked(PickOneConstants.surveyProperty.isEditable());
		rbTwitterShare.setChecked(PickOneConstants.surveyProperty.isShareOnTwitter());
		rbResult.setChecked(PickOneConstants.surveyProperty.isShare());
		rbIsTemplate.setChecked(PickOneConstants.GLOBAL_SURVEY.getIsTemplet());
		
		if(PickOneConstants.surveyProperty.getReportingDuration() == SurveyProperty.DAILY){
			rbDay.setChecked(true);
		}else if(PickOneConstants.surveyProperty.getReportingDuration() == SurveyProperty.WEEKLY){
			rbWeek.setChecked(true);
		}
		else if(PickOneConstants.surveyProperty.getReportingDuration() == SurveyProperty.MONTHLY){
			rbMonth.setChecked(true);
		}
		else if(PickOneConstants.surveyProperty.getReportingDuration() == SurveyProperty.YEARLY){
			rbYear.setChecked(true);
		}
		
		surveyTitleEditBox.setText(PickOneConstants.GLOBAL_SURVEY.getName());
		
		// An end time of 0 is treated as unset and leaves the expiry field empty; any other value
		// is shown in the same pattern the Next handler parses.
		if(PickOneConstants.GLOBAL_SURVEY.getEndTime() != 0){
			SimpleDateFormat sdf = new SimpleDateFormat(PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN);
			expireDateEditBox.setText(""+sdf.format(PickOneConstants.GLOBAL_SURVEY.getEndTime()));
		}
		
		// Categories load asynchronously, so the spinner is empty until onPostExecute fills it.
		new SelectDataTaskForGetCategory().execute();
		
	}

	private void showDateTimeDialog() { // Date and Time picker page show

		// A new dialog and picker are built on every tap; nothing is kept between openings.
		final Dialog mDateTimeDialog = new Dialog(this);
		final RelativeLayout mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialogs, null);
		final DateTimePick mDateTimePicker = (DateTimePick) mDateTimeDialogView.findViewById(R.id.DateTimePicker);

		// The system 12/24 setting is read as text; a missing value (null) or "12" means 12-hour
		// display, and anything else, such as "24", means 24-hour.
		String timeS = android.provider.Settings.System.getString(this.getContentResolver(), android.provider.Settings.System.TIME_12_24);
		boolean is24 = timeS != null && !timeS.equals("12");
		
		mDateTimeDialogView.findViewById(R.id.SetDateTime).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				// Calendar.MONTH counts from zero, hence the +1, so MONTH 2 is written as 3; no
				// part is zero-padded, so a single-digit day or month stays one digit.
				String date_selected = "" + mDateTimePicker.get(Calendar.YEAR) + "-" + (mDateTimePicker.get(Calendar.MONTH) + 1) + "-" + mDateTimePicker.get(Calendar.DAY_OF_MONTH);
				String time;
				// The saved time therefore always uses HOUR_OF_DAY, whatever the device setting
				// applied for display.
				mDateTimePicker.setIs24HourView(true);
				if (mDateTimePicker.is24HourView())
					time = mDateTimePicker.get(Calendar.HOUR_OF_DAY) + ":" + mDateTimePicker.get(Calendar.MINUTE) + ":" + mDateTimePicker.get(Calendar.SECOND);
				else
					time = mDateTimePicker.get(Calendar.HOUR) + ":" + mDateTimePicker.get(Calendar.MINUTE) + ":" + mDateTimePicker.get(Calendar.SECOND);
				expireDateEditBox.setText(date_selected + " " + time);
				mDateTimeDialog.dismiss();

			}
		});

		mDateTimeDialogView.findViewById(R.id.CancelDialog).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mDateTimeDialog.cancel();

			}
		});
		mDateTimeDialogView.findViewById(R.id.ResetDateTime).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDateTimePicker.reset();

			}
		});

		// The device's 12/24 preference governs only the picker's display while the dialog is
		// open.
		mDateTimePicker.setIs24HourView(is24);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Returns true when the parsed time equals or follows the current moment, and false only when
	 * it is strictly earlier; text that does not match DEFAULT_DATE_FORMAT_PATTERN raises
	 * ParseException to the caller instead of returning.
	 */
	private boolean DateComparer(String strDate) throws ParseException { // Compare current date to selected date
		boolean dateCompare = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat(PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN);
		Date passDate = dateFormat.parse(strDate);

		if (!(passDate.before(new Date()))) {
			dateCompare = true;
		}

		return dateCompare;
	}

	/**
	 * Non-cancelable, so a tap outside or the back key cannot dismiss it; only Yes or No closes
	 * it. Yes passes this class to Utility.getLastActivity, and No just closes the dialog.
	 */
	private void displayTargetDialog() { //// dialog for clear data and back to home

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MessageInfo.strDataClearOnBackClick).setCancelable(false)
				.setPositiveButton("Yes, sure!", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						Utility.getLastActivity(context,SurveyDetail.class);

					}
				}).setNegativeButton("No, thanks.", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.setTitle("Confirmation");
		alert.setMessage(MessageInfo.strDataClearOnBackClick);
		alert.setIcon(R.drawable.main_menu);
		alert.show();
	}

	/**
	 * The hardware back key goes through the same confirmation dialog as the on-screen back
	 * button, and is consumed there.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			try {
				// Routing through the button reuses its listener, so both back paths show the same
				// dialog.
				btnBackToScreen.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private class SelectDataTaskForGetCategory extends AsyncTask<String, Void, String> 
	{
        /**
         * The progress dialog is made non-cancelable right after show, so the user waits until
         * onPostExecute dismisses it.
         */
        private final ProgressDialog pd = new ProgressDialog(SurveyDetail.this);
        Response ResponseMsg = null;

        protected void onPreExecute() {

            pd.setMessage(MessageInfo.strMsgProcessWait);
            pd.show();
            pd.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) 
        {
        	try
    		{
        		// On an exception, categoryResponse keeps its earlier value, an empty Response
        		// created with the field, and onPostExecute reads that instead.
        		categoryResponse = Utility.getResponse(PickOneConstants.GET_SURVEY_CATEGORY,context);
    		}catch (Exception e) {
				e.printStackTrace();
			}
          return "";
        }

        @Override
        protected void onPostExecute(String result) 
        {
            try 
            {
            	 if (pd.isShowing()) {
                     pd.dismiss();
                 }
            	 
            	 // On "ConnectionFail" the spinner is left without items, and Next stays inert
            	 // (see the note in the Next handler).
            	 if(!categoryResponse.getMessage().equals("ConnectionFail")){
            		 
            		 // Spinner order follows the iteration order of the returned set; each element
            		 // is cast to SurveyCategory, and a failed cast drops into the catch below,
            		 // leaving the spinner as it was.
            		 Set<Object> catags = categoryResponse.getResponseData();
            		 
            		 // Clearing first keeps entries from piling up when the task runs again, since
            		 // MAP_CATEGORY is static and outlives earlier instances.
            		 MAP_CATEGORY.clear();
            		 LIST_CATEGORY.clear();
            		 String strName = "";
            		 for (Object object : catags){
            			SurveyCategory cat = (SurveyCategory) object;
            			
            			long catid = cat.getIdCategory();
            			String catname = cat.getCategory();
            			 
         				MAP_CATEGORY.put(catname, catid);
         				LIST_CATEGORY.add(catname);
         				
         				// getIdCategory yields an object compared against null first; the == with
         				// the long catid then unboxes it, so matching is by value. If several
         				// categories match, the last one's name wins.
         				if(PickOneConstants.surveyCategory.getIdCategory() != null && PickOneConstants.surveyCategory.getIdCategory() == catid){
         					strName = catname;
         				}
         			 }
            		 
            		 
            		 adapterCategoty = new ArrayAdapter<String>(SurveyDetail.this,android.R.layout.simple_spinner_item, LIST_CATEGORY);
     
            		 // Specify the layout to use when the list of choices appears
            		 adapterCategoty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     
            		 // Apply the adapter to the spinner
            		 spinnercategory.setAdapter(adapterCategoty);
            		 System.out.println("strName===" + strName);
            		 if(!strName.equals("")){
            			 // getPosition returns the first index holding that name, so with
            			 // duplicate names the first entry is selected.
            			 int spinnerPosition = adapterCategoty.getPosition(strName);
            			 System.out.println("spinnerPosition===" + spinnerPosition);
            			 spinnercategory.setSelection(spinnerPosition);
            		 }
            		 
            	 }else{
     	    	    	toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
            	 }
            	 
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }

}
