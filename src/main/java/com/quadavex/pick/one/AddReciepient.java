/*
 * Collects survey recipients as a comma-separated list of email addresses and group names in an
 * autocomplete field, checks them, and writes them into shared survey state before the user moves
 * on. On create it loads previously used names from preferences and starts a background fetch of
 * server group names, which fills arrayGroupList and arrayGroupListOnly and rebuilds the
 * suggestion adapter. Checkrecipient guards every action, and addRecipient then splits the tokens
 * into groups and plain recipients and stores them in PickOneConstants.surveyRecipientVo and
 * preferences. From there the buttons go on to QuestionStyle, post the survey, or save the list as
 * a named group, while a contact dialog lets the user tick phone contacts' addresses, tracked in
 * setEmailList.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.quadavex.pick.one.dataobject.ContactGroup;
import com.quadavex.pick.one.dataobject.Parameter;
import com.quadavex.pick.one.dataobject.Request;
import com.quadavex.pick.one.dataobject.Response;
import com.quadavex.pick.one.util.MessageInfo;
import com.quadavex.pick.one.util.PickOneConstants;
import com.quadavex.pick.one.util.ToastMessage;
import com.quadavex.pick.one.util.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddReciepient extends Activity {

	private Button btnNext;
	private Button btnBack;
	private Button btnSaveAsGroup;
	private Context context;
	/**
	 * Shared static list that addRecipient clears each time it runs.
	 */
	public static List<String> LIST_RECIPIENT = new ArrayList<String>();
	private ToastMessage toastMessage;
	/**
	 * Raw comma-joined preference value holding the recipient tokens used before.
	 */
	String strArrayString = "";
	ImageView imgContactList;
	private Button btnPostTemplatesurvey;
	private MultiAutoCompleteTextView editTextForRecipient;
	String strGroupName;
	/**
	 * Copy of arrayGroupList that backs the suggestion adapter; later additions to the set appear
	 * only when the adapter is rebuilt from a new copy.
	 */
	ArrayList<String> arrayEmailList;
	/**
	 * Addresses ticked in the contact dialog; reseeded from the field each time the dialog opens
	 * and written back to the field on OK.
	 */
	HashSet<String> setEmailList = new HashSet<String>();
	/**
	 * Every known token: saved names from preferences, server group names and every token passed
	 * through addRecipient. Checkrecipient lets members skip the email pattern check, and
	 * addRecipient persists the whole set.
	 */
	HashSet<String> arrayGroupList = new HashSet<String>();
	/**
	 * Only the group names returned by the server; addRecipient uses it to tell a group token from
	 * an address.
	 */
	HashSet<String> arrayGroupListOnly = new HashSet<String>();
	private Request requestForGetGroup = new Request();
	
	ArrayAdapter<String> adapter;
	/**
	 * The save-as-group dialog, kept as a field so SelectDataTaskForAddGroup can dismiss it when
	 * the request finishes.
	 */
	Dialog myDialog;

	private Response responseDeleteGroup = null;
	private List<Parameter> lstParameters = new ArrayList<Parameter>();
	private Request requestForAddNewGroup = new Request();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_recipient);
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		toastMessage = new ToastMessage(context);
		btnBack = (Button) findViewById(R.id.btnBackToSurvey);
		btnNext = (Button) findViewById(R.id.btnNextToQuestion);
		btnSaveAsGroup = (Button) findViewById(R.id.btnSaveAsGroup);
		imgContactList = (ImageView) findViewById(R.id.do_email_picker);
		btnPostTemplatesurvey = (Button) findViewById(R.id.btnDoneforTemplate);
		editTextForRecipient = (MultiAutoCompleteTextView) findViewById(R.id.edEmailAddress);
		
		// keep the parent from intercepting touches while the recipient field is being scrolled
		editTextForRecipient.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	          if (v.getId() ==R.id.edEmailAddress) {
	            v.getParent().requestDisallowInterceptTouchEvent(true);
	            switch (event.getAction()&MotionEvent.ACTION_MASK){
	            case MotionEvent.ACTION_UP:
	               // Releasing on ACTION_UP hands later touches back to the parent; returning
	               // false leaves the field to handle the event itself.
	               v.getParent().requestDisallowInterceptTouchEvent(false);
	               break;
	            }
	          }
	            return false;
	        }
	    });
		editTextForRecipient.setOnEditorActionListener(new OnEditorActionListener() {
	
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 boolean handled = false;
				    // The keyboard's Done action hides the keyboard and then runs the same handler
				    // as the post button.
				    if (actionId == EditorInfo.IME_ACTION_DONE) {
				        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(editTextForRecipient.getWindowToken(), 0);
				        btnPostTemplatesurvey.requestFocus();
				        btnPostTemplatesurvey.performClick();
				        
				        handled = true;
				    }
				return handled;
			}
		});


		// The post button is shown only when a template survey is being built.
		if (PickOneConstants.isTemplate) {
			btnPostTemplatesurvey.setVisibility(View.VISIBLE);
		} else {
			btnPostTemplatesurvey.setVisibility(View.GONE);
		}
		
		// Group names arrive asynchronously; until the task finishes, suggestions come only from
		// the names saved in preferences.
		new SelectDataTaskForGetGroup().execute();
		

		SharedPreferences preferences = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
		strArrayString = preferences.getString(getString(R.string.RECIPIENT_ARRAY), "");
		// On first run the stored value is empty, and split yields a single empty string, which is
		// added to the set as well.
		String[] strArrayData = strArrayString.split(",");
		for (int i = 0; i < strArrayData.length; i++) {
			arrayGroupList.add(strArrayData[i]);
		}
		arrayEmailList = new ArrayList<String>(arrayGroupList);
	
		adapter = new ArrayAdapter<String>(this, R.layout.list_of_email, R.id.txtEmailId, arrayEmailList);
		editTextForRecipient.setAdapter(adapter);
		// Suggestions start after one typed character.
		editTextForRecipient.setThreshold(1);
		editTextForRecipient.bringToFront();

		
		imgContactList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SelectDataTaskForOpenContactList().execute();
			}
		});

		btnPostTemplatesurvey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (Checkrecipient()) {
						// Posting requires at least one question in LST_GLOBAL_QUESTIONS.
						if (PickOneConstants.LST_GLOBAL_QUESTIONS.size() == 0) {
							toastMessage.showToastMsg(MessageInfo.strAddQuestion, Toast.LENGTH_SHORT);
						} else {
							// Recipients are written into the shared survey state before the post
							// task starts.
							addRecipient();
							new SelectDataTaskForPostSurvey().execute();
						}
				}
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Drops this screen from the navigation list; if the screen now on top is Home,
				// the user must confirm losing data, otherwise Utility.getLastActivity returns to
				// the previous screen.
				PickOneConstants.arrayForClassArrayList.remove(AddReciepient.class);
				if (PickOneConstants.arrayForClassArrayList.get((PickOneConstants.arrayForClassArrayList.size() - 1)) == Home.class) {

					displayTargetDialog();
				} else {
					Utility.getLastActivity(context, AddReciepient.class);
				}

			}
		});

		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (Checkrecipient()) {
					addRecipient();
					// Records this screen before moving forward; the back handler removes the same
					// entry.
					Utility.storeClassInArray(AddReciepient.class);
					Intent i = new Intent(AddReciepient.this, QuestionStyle.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				}
			}
		});

		btnSaveAsGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
						if (Checkrecipient()) {
							// The dialog opens only for a valid list, and OK checks the list again
							// together with the network and the group name.
							myDialog = new Dialog(context, R.style.FullHeightDialog);
							myDialog.setContentView(R.layout.add_recipient_group);
							myDialog.show();
	
							EditText txtGroupName = (EditText) myDialog.findViewById(R.id.txtGroupName);
							Button btnCancel = (Button) myDialog.findViewById(R.id.btnCancel);
							Button btnOK = (Button) myDialog.findViewById(R.id.btnDone);
	
							btnCancel.setOnClickListener(new OnClickListener() {
	
								@Override
								public void onClick(View v) {
									// Cancelling also empties the shared
									// PickOneConstants.setGroupList.
									PickOneConstants.setGroupList.clear();
									myDialog.dismiss();
								}
							});
	
							btnOK.setOnClickListener(new OnClickListener() {
	
								@Override
								public void onClick(View v) {
										if(Utility.Connectivity_Internet(context))
										{
											if (Checkrecipient()) {
	
												// The name must be non-empty and free of spaces; for
												// example "My Team" is rejected and "MyTeam" passes.
												if (txtGroupName.getText().toString().equals("")) {
													toastMessage.showToastMsg(MessageInfo.strEnterGroupName, Toast.LENGTH_LONG);
												} else if (txtGroupName.getText().toString().contains(" ")) {
													toastMessage.showToastMsg(MessageInfo.strSpaceIsNotAllow, Toast.LENGTH_LONG);
												} else{
														// addRecipient runs first, so the typed tokens are
														// also saved into the known list before the group
														// request is sent.
														addRecipient();
														sendNewGroup(txtGroupName.getText().toString());
												}
	
											}
										}
										else
										{
											toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
											myDialog.dismiss();
										}
											
								
								}
							});
	
						}
					}
				 catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		if (PickOneConstants.surveyRecipientVo.getRecipients() != null) {

			if (PickOneConstants.surveyRecipientVo.getRecipients().equals("")) {
				editTextForRecipient.setText(PickOneConstants.surveyRecipientVo.getRecipientGroup() + (PickOneConstants.surveyRecipientVo.getRecipients()));
			} else {
				editTextForRecipient.setText((PickOneConstants.surveyRecipientVo.getRecipients()) + PickOneConstants.surveyRecipientVo.getRecipientGroup());
			}
		}
		// Both flags are reset whenever this screen is created.
		if (PickOneConstants.isUpdateGroupList || PickOneConstants.isAddNewGroupFromRecipient) {
			PickOneConstants.isUpdateGroupList = false;
			PickOneConstants.isAddNewGroupFromRecipient = false;

		}

		// Puts the caret after the restored text.
		editTextForRecipient.setSelection(editTextForRecipient.getText().length());

	}

	/**
	 * Non-cancelable confirmation: Yes returns to SurveyDetail through Utility.getLastActivity,
	 * and No only closes the dialog, leaving the user on this screen.
	 */
	private void displayTargetDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MessageInfo.strDataClearOnBackClick).setCancelable(false).setPositiveButton("Yes, sure!", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				Utility.getLastActivity(context, SurveyDetail.class);
			}
		}).setNegativeButton("No, thanks.", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});

		final AlertDialog alert = builder.create();
		alert.setTitle("Confirmation");
		alert.setMessage(MessageInfo.strDataClearOnBackClick);
		alert.setIcon(R.drawable.main_menu);
		alert.show();

	}

	
	/**
	 * Builds an ADD_GROUP_RECIPIENT request with GROUP_NAME and MEMBERS parameters, serializes it
	 * with Utility.getRequest, and sends it on a background task. MEMBERS is the raw field text,
	 * spaces included, and lstParameters is replaced on every call.
	 */
	private void sendNewGroup(String strGroupName) {
		try {

			
			Parameter parameterGroupName = new Parameter();
			Parameter parameterMember = new Parameter();
			lstParameters = new ArrayList<Parameter>();
			requestForAddNewGroup.setCode(PickOneConstants.ADD_GROUP_RECIPIENT);
			requestForAddNewGroup.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

			
			parameterGroupName.setName("GROUP_NAME");
			parameterGroupName.setValue(strGroupName);

			parameterMember.setName("MEMBERS");
			parameterMember.setValue(editTextForRecipient.getText().toString());

			lstParameters.add(parameterGroupName);
			lstParameters.add(parameterMember);

			requestForAddNewGroup.setLstPara(lstParameters);

			String xmlOfAddGroup = Utility.getRequest(requestForAddNewGroup);
			new SelectDataTaskForAddGroup().execute(xmlOfAddGroup);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addRecipient() {
		
		try {
			LIST_RECIPIENT.clear();
			String recipientGroup = "";
			String recipients = "";
	
			String[] strEmailList = editTextForRecipient.getText().toString().replace(" ", "").split(",");
	
			
			for (int i = 0; i < strEmailList.length; i++) {
				if (!strEmailList[i].equals("")) {
					if (arrayGroupListOnly.contains(strEmailList[i])) {
						recipientGroup = recipientGroup + strEmailList[i] + ",";
						arrayGroupList.add(strEmailList[i]);
					} else {
						recipients = recipients + strEmailList[i] + ",";
						arrayGroupList.add(strEmailList[i]);
					}
	
				}
			}
			
			System.out.println("recipientGroup====" + recipientGroup);
			System.out.println("recipients====" + recipients);
			// The same recipient object is stored on GLOBAL_SURVEY, so later screens see these
			// values.
			PickOneConstants.surveyRecipientVo.setRecipients(recipients);
			PickOneConstants.surveyRecipientVo.setRecipientGroup(recipientGroup);
			PickOneConstants.GLOBAL_SURVEY.setSurveyRecipientVO(PickOneConstants.surveyRecipientVo);
			SharedPreferences settings = getSharedPreferences(getString(R.string.PREFS_NAME), MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// HashSet.toString gives "[a, b]"; stripping brackets and spaces stores "a,b", the
			// format onCreate splits again.
			editor.putString(getString(R.string.RECIPIENT_ARRAY), arrayGroupList.toString().replace("[", "").replace("]", "").replace(" ", ""));
			editor.commit();
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean Checkrecipient() {
		boolean reciOk = true;
		if (!editTextForRecipient.equals("")) {
			String[] strEmailList = editTextForRecipient.getText().toString().replace(" ", "").split(",");
			for (int i = 0; i < strEmailList.length; i++) {
				if (strEmailList[i].equals("")) {
					reciOk = false;
					toastMessage.showToastMsg(MessageInfo.strAddRecipient, Toast.LENGTH_SHORT);
					break;
				} else {
					// A token that is one of the known names skips the email pattern check,
					// which lets group names through.
					if (!arrayGroupList.contains(strEmailList[i])) {
						if (Utility.EMAIL_ADDRESS_PATTERN.matcher(strEmailList[i]).matches()) {

						} else {
							reciOk = false;
							toastMessage.showToastMsg("This email id '" + strEmailList[i] + "' is not valid. please enter valid reciepient id", Toast.LENGTH_LONG);
						}
					}
				}
			}
		} else {
			toastMessage.showToastMsg(MessageInfo.strAddRecipient, Toast.LENGTH_SHORT);
		}

		return reciOk;
	}

	/**
	 * Request code that onActivityResult matches to recognize the contact picker's reply.
	 */
	private final static int CONTACT_PICKER_RESULT = 1001;

	/**
	 * Opens the system contact picker; the chosen contact comes back through onActivityResult.
	 */
	public void doLaunchContactPicker(View view) {
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
	}

	/**
	 * Takes the contact id from the last path segment of the returned Uri and reads only the first
	 * email row for that contact. The finally block replaces the whole field with that address, so
	 * after any failure the field is left empty and a toast reports that no address was found.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String email = "";
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CONTACT_PICKER_RESULT:
					Cursor cursor = null;
					try {
						Uri result = data.getData();
						Log.v("", "Got a " + "contact result: " + result.toString());
	
						// get the contact id from the Uri
						String id = result.getLastPathSegment();			
						cursor = getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + "=?", new String[] { id }, null);
	
						int emailIdx = cursor.getColumnIndex(Email.DATA);
						// let's just get the first email
						if (cursor.moveToFirst()) {
							email = cursor.getString(emailIdx);
							Log.v("", "Got email: " + email);
														
						}
	
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						editTextForRecipient.setText(email);
						if (email.length() == 0) {
							toastMessage.showToastMsg(MessageInfo.strEmailIdNotFound, Toast.LENGTH_SHORT);
						}
					}
	
					break;
			}
	
		}
	}

	/**
	 * Issues one Email query for each contact and collects every non-null address, so a contact
	 * with two addresses adds two entries, and duplicates are kept. This runs on the background
	 * thread of the contact-list task.
	 */
	public ArrayList<String> getNameEmailDetails() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cur1;
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id1 = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id1 }, null);
				while (cur1.moveToNext()) {

					String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null) {
						Log.e("Email", email);
						names.add(email);
					}
				}
				cur1.close();
			}
		}
		cur.close();

		return names;
	}

	

	/**
	 * Loads phone contacts off the main thread and seeds setEmailList from the field, then shows a
	 * checkbox dialog. OK writes the ticked set back to the field, replacing its text.
	 */
	private class SelectDataTaskForOpenContactList extends AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(AddReciepient.this);
		ArrayList<String> arrayContactList;

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				arrayContactList = getNameEmailDetails();
				// Rebuilt from the field on every open, so an address deleted from it is not
				// ticked again.
				setEmailList.clear();
				// Splitting the field here lets addresses already entered start out ticked in the
				// dialog.
				if (!editTextForRecipient.getText().toString().equals("")) {
					String[] strEmails = editTextForRecipient.getText().toString().replace(" ", "").split(",");
					if (strEmails.length > 0) {
						for (int i = 0; i < strEmails.length; i++) {
							setEmailList.add(strEmails[i]);
						}
					}
				}
				System.out.println("setGroupList===" + setEmailList.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				if (pd.isShowing()) {
					pd.dismiss();
				}

				// With no contact addresses found, only a toast is shown.
				if (arrayContactList.size() > 0) {
					final Dialog myDialog = new Dialog(context, R.style.FullHeightDialog);
					myDialog.setContentView(R.layout.new_group);
					myDialog.show();
					ListView listGroupName = (ListView) myDialog.findViewById(R.id.listGroupName);
					TextView txtTital = (TextView) myDialog.findViewById(R.id.txtTitle);
					Button btnCancel = (Button) myDialog.findViewById(R.id.btnCancel);
					Button btnOK = (Button) myDialog.findViewById(R.id.btnDone);
					txtTital.setText("Select Contacts");

					btnCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							myDialog.dismiss();

						}
					});

					btnOK.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// HashSet order and ", " separators are used here, so the field order
							// may change; the spaces are stripped again whenever the text is
							// split.
							editTextForRecipient.setText(setEmailList.toString().replace("[", "").replace("]", ""));
							editTextForRecipient.setSelection(editTextForRecipient.getText().length());
							myDialog.dismiss();
						}
					});

					listGroupName.setAdapter(new MyArrayAdapterForContact(AddReciepient.this, R.layout.list_of_group1, arrayContactList));
					Utility.setListViewHeightBasedOnChildrenUNSPECIFIED(AddReciepient.this, listGroupName);
				} else {
					toastMessage.showToastMsg(MessageInfo.strNoContactAvailable, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Row adapter for the contact dialog: each row shows one address and a checkbox that mirrors
	 * membership in setEmailList.
	 */
	private class MyArrayAdapterForContact extends ArrayAdapter<String> {

		private ArrayList<String> arraylst = new ArrayList<String>();

		public MyArrayAdapterForContact(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.arraylst = objects;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflates a row only when there is no recycled view to reuse.
					v = vi.inflate(R.layout.list_of_group1, null);
				}
				final CheckBox chkContact = (CheckBox) v.findViewById(R.id.chkGroup);
				final TextView txtGroupName = (TextView) v.findViewById(R.id.txtGroupName);
				txtGroupName.setText(arraylst.get(position));

				// The tick follows setEmailList, also on a reused row.
				chkContact.setChecked(setEmailList.contains(txtGroupName.getText().toString()));

				// The address is read from the row at click time, so a recycled row adds or
				// removes the address it currently shows.
				chkContact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (chkContact.isChecked()) {
							setEmailList.add(txtGroupName.getText().toString());
						} else {
							setEmailList.remove(txtGroupName.getText().toString());
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same confirmation and navigation as the on-screen
		// back button, and is consumed there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the add-group request. Success shows a toast and closes the group dialog; an existing
	 * name shows the server's message and keeps the dialog open for another name; a connection
	 * failure closes the dialog.
	 */
	private class SelectDataTaskForAddGroup extends AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(AddReciepient.this);
		Response responseAddNewGroup;

		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				responseAddNewGroup = new Response();
				// Utility.getResponse receives the serialized request from sendNewGroup as
				// args[0].
				responseAddNewGroup = Utility.getResponse(args[0], context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			try {

				if (pd.isShowing()) {
					pd.dismiss();
				}

				if (responseAddNewGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					toastMessage.showToastMsg(MessageInfo.strAddNewGroupSuccessfully, Toast.LENGTH_LONG);
					myDialog.dismiss();
					
				}

				else if (responseAddNewGroup.getResponsecode() == PickOneConstants.CODE_GROUPEXIST) {
					toastMessage.showToastMsg(responseAddNewGroup.getMessage(), Toast.LENGTH_LONG);
				} else if (responseAddNewGroup.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
					myDialog.dismiss();
				}

			
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Posts the survey through Utility.makeRequest off the main thread. On success it shows the
	 * server message and opens Menu, finishing this screen. On ConnectionFail it shows a toast,
	 * and with any other code the screen stays as it is with no message.
	 */
	private class SelectDataTaskForPostSurvey extends AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(AddReciepient.this);
		Response ResponseMsg = null;

		@SuppressWarnings("unused")
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);

		}

		@SuppressWarnings("unused")
		@Override
		protected String doInBackground(String... args) {
			try {
				ResponseMsg = Utility.makeRequest(AddReciepient.this);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			try {

				if (pd.isShowing()) {
					pd.dismiss();
				}

				if (ResponseMsg.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					
						toastMessage.showToastMsg(ResponseMsg.getMessage(),Toast.LENGTH_SHORT);
						Intent i=new Intent(AddReciepient.this, Menu.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.pump_top, R.anim.disappear);
				} else {

					if (ResponseMsg.getMessage().equals("ConnectionFail")) {
						toastMessage.showToastMsg( MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Requests the user's group names off the main thread. On success only ContactGroup elements
	 * are kept, and each name is added to both arrayGroupList and arrayGroupListOnly; the sets
	 * drop duplicates.
	 */
	private class SelectDataTaskForGetGroup extends AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(AddReciepient.this);
		Response ResponseMsg = null;

		@SuppressWarnings("unused")
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);

		}

		@SuppressWarnings("unused")
		@Override
		protected String doInBackground(String... args) {
			try {
				
				requestForGetGroup.setCode(PickOneConstants.GET_GROUP_NAME);
				requestForGetGroup.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);

				String xmlOfGetGroup = Utility.getRequest(requestForGetGroup);
				ResponseMsg = new Response();
				ResponseMsg = Utility.getResponse(xmlOfGetGroup, context);

				if (ResponseMsg.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {

					// The response set is untyped, so each element is checked with instanceof
					// before the cast.
					Set<?> groupSet = ResponseMsg.getLstParaGroup();
					Set<ContactGroup> myGroupList = new HashSet<ContactGroup>();
					for (Object object : groupSet) {
						if (object instanceof ContactGroup) {
							myGroupList.add((ContactGroup) object);
						}
					}

					ArrayList<ContactGroup> listGroup = new ArrayList<ContactGroup>(myGroupList);

					for (int i = 0; i < listGroup.size(); i++) {
						arrayGroupList.add(listGroup.get(i).getGroupName());
						arrayGroupListOnly.add(listGroup.get(i).getGroupName());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {
			try {

				if (pd.isShowing()) {
					pd.dismiss();
				}
				
				// Rebuilds the suggestion list from the merged set of saved and server names,
				// replacing the adapter set up in onCreate.
				arrayEmailList = new ArrayList<String>(arrayGroupList);
				
				adapter = new ArrayAdapter<String>(AddReciepient.this, R.layout.list_of_email, R.id.txtEmailId, arrayEmailList);
				editTextForRecipient.setAdapter(adapter);
				editTextForRecipient.setThreshold(1);
				editTextForRecipient.bringToFront();
				// The comma tokenizer is installed only here, so suggestions work per
				// comma-separated token once the fetch has finished.
				editTextForRecipient.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

				// The adapter is rebuilt even when the connection fails, and the toast follows it.
				if (ResponseMsg.getMessage().equals("ConnectionFail")) {
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	
}
