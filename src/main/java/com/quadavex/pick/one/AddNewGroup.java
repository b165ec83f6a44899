/*
 * Shows the user's contact groups from a server and lets the user add, edit and delete them.
 * onCreate starts SelectDataTaskForGroup, which fills arrayGroupList through getGroupName in the
 * background and then binds it to the list. The add button opens an entry dialog whose Done button
 * runs Checkrecipient and then sendNewGroup, and SelectDataTaskForSaveGroup posts the request and
 * updates the list. Row icons call deleteGroupName or getGroupDetail on a background thread, and
 * each posts its UI changes back with runOnUiThread. The Done button's label, "Update" or not, is
 * shared state that decides between editing and adding.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TextView;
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

/**
 * The dialog view fields (edGroupName, edEmailId, btnDone) are null until the add button is first
 * clicked, and afterwards they point to the most recently opened entry dialog.
 */
public class AddNewGroup extends Activity {
	private Button btnBack, btnCancel, btnDone, btnAddNewGroup;
	private Context context;
	ListView lstGroupList;
	TextView txtGroupTitle, txtNoGroup;
	private ToastMessage toastMessage;
	Dialog myDialog;
	EditText edGroupName, edEmailId;
	/**
	 * Shared by getGroupDetail and sendNewGroup; each sets its code, service and parameter list
	 * again before building XML.
	 */
	private Request requestForAddNewGroup = new Request();
	private List<Parameter> lstParameters = new ArrayList<Parameter>();
	/**
	 * Written in SelectDataTaskForSaveGroup.doInBackground and read in its onPostExecute;
	 * getGroupDetail also writes it.
	 */
	private Response responseAddNewGroup = null;
	/**
	 * Addresses checked in the contact picker; seeded from the email field each time the picker
	 * loads, and joined back into that field on OK.
	 */
	HashSet<String> setGroupList = new HashSet<String>();
	/**
	 * strOldGroupName holds the name shown when an update dialog was filled, so the save result
	 * can find that entry in arrayGroupList; strGroupId is the server ID sent with an update.
	 */
	String strOldGroupName, strGroupName, strGroupId;
	/**
	 * arrayContactList holds the device's email addresses for the picker; arrayGroupList is the
	 * backing list that every MyArrayAdapter for the group list shows.
	 */
	ArrayList<String> arrayContactList = new ArrayList<String>(),
			arrayGroupList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_detail);
		Window window = AddNewGroup.this.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		toastMessage = new ToastMessage(context);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnAddNewGroup = (Button) findViewById(R.id.btnAddNewGroup);
		txtGroupTitle = (TextView) findViewById(R.id.txtAddGroupTitle);
		txtNoGroup = (TextView) findViewById(R.id.txtNoGroup);
		lstGroupList = (ListView) findViewById(R.id.listGroupName);
		// The group names load asynchronously; the list stays empty until the task's onPostExecute
		// binds the adapter.
		new SelectDataTaskForGroup().execute();
		btnAddNewGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// A new dialog is built on each click and the view fields are rebound to it,
					// so sendNewGroup, Checkrecipient and the contact picker always read the
					// dialog that is open now.
					myDialog = new Dialog(context,
							R.style.FullHeightDialog);
					myDialog.setContentView(R.layout.add_new_group);
					myDialog.show();
					edGroupName = (EditText) myDialog
							.findViewById(R.id.edGroupName);
					edEmailId = (EditText) myDialog.findViewById(R.id.edEmailId);
					btnCancel = (Button) myDialog.findViewById(R.id.btnCancel);
					btnDone = (Button) myDialog.findViewById(R.id.btnDone);
					ImageView img = (ImageView) myDialog.findViewById(R.id.do_email_picker);
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					btnDone.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Checkrecipient shows its own toast when it rejects the input, so
							// nothing else is shown here in that case.
							if (Checkrecipient()) {
								if (Utility.Connectivity_Internet(context)) {
									sendNewGroup();
								} else {
									toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_LONG);
								}
							}
						}
					});
					
					edEmailId.setOnEditorActionListener(new EditText.OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							boolean handled = false;
							// The keyboard's Done action hides the keyboard and goes through the
							// same validate-and-send path as tapping Done.
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edEmailId.getWindowToken(), 0);
								btnDone.requestFocus();
								btnDone.performClick();
								handled = true;
							}
							return handled;
						}
					});
					
					
					img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The picker seeds its checked set from whatever edEmailId holds at
							// this moment.
							new SelectDataTaskForGetContactList().execute();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utility.getLastActivity(context, AddNewGroup.class);
			}
		});
	}

	/**
	 * Runs on a background thread, started from a row's update icon. It fetches the named group,
	 * then on the UI thread opens a fresh entry dialog, fills in the name and members, and
	 * relabels Done to "Update" so that sendNewGroup and the save task take the update path. If
	 * the server returns several groups, the loop leaves the last one's ID, name and members in
	 * place. The second parameter is added with no name or value set.
	 */
	public void getGroupDetail(String strGroupName) {
		try {
			requestForAddNewGroup
					.setCode(PickOneConstants.RETRIEVE_GROUP_RECIPIENT);
			requestForAddNewGroup
					.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
			Parameter parameterGroupName = new Parameter();
			Parameter parameterMember = new Parameter();
			// A new list, so that parameters from an earlier request are not carried over.
			lstParameters = new ArrayList<Parameter>();
			parameterGroupName.setName("GROUP_NAME");
			parameterGroupName.setValue(strGroupName);
			lstParameters.add(parameterGroupName);
			lstParameters.add(parameterMember);
			requestForAddNewGroup.setLstPara(lstParameters);
			String requestXml = Utility.getRequest(requestForAddNewGroup);
			responseAddNewGroup = new Response();
			responseAddNewGroup = Utility.getResponse(requestXml, context);
			if (responseAddNewGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
				Set<Object> groupSet = responseAddNewGroup.getLstParaGroup();
				Set<ContactGroup> myGroupList = new HashSet<ContactGroup>();
				for (Object object : groupSet) {
					if (object instanceof ContactGroup)
						myGroupList.add((ContactGroup) object);
				}
				// Copied into a final list so the Runnable can capture it; the order follows the
				// HashSet's iteration order.
				final ArrayList<ContactGroup> listGroup = new ArrayList<ContactGroup>(myGroupList);
				// The request ran off the UI thread; the dialog is built back on it.
				runOnUiThread(new Runnable() {
					public void run() {
						// performClick runs the add-button handler synchronously, so edGroupName,
						// edEmailId and btnDone already refer to the new dialog when the next
						// lines set them.
						btnAddNewGroup.performClick();
						for (int i = 0; i < listGroup.size(); i++) {
							strGroupId = listGroup.get(i).getID();
							edGroupName.setText(listGroup.get(i).getGroupName());
							edEmailId.setText(listGroup.get(i).getGroupContacts());
							btnDone.setText("Update");
							// Read back after setText so it matches exactly what the dialog shows,
							// which the save task later looks up in arrayGroupList.
							strOldGroupName = edGroupName.getText().toString();
						}
					}
				});
			} else {
				// Only a "ConnectionFail" message gives feedback; other failures are only logged
				// or ignored.
				if (responseAddNewGroup.getMessage().equals("ConnectionFail"))
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The Done label picks the request: "Update" sends UPDATE_GROUP_RECIPIENT with parameters
	 * [ID_SURVEY_GROUP_RECIPIENT, GROUP_NAME, MEMBERS]; anything else sends ADD_GROUP_RECIPIENT
	 * with [GROUP_NAME, MEMBERS]. The XML is built here on the UI thread, and the network call
	 * runs in SelectDataTaskForSaveGroup.
	 */
	private void sendNewGroup() {
		try {
			Parameter parameterGroupName = new Parameter();
			Parameter parameterMember = new Parameter();
			lstParameters = new ArrayList<Parameter>();
			if(btnDone.getText().equals("Update")){
				Parameter parameterGroupId = new Parameter();
				requestForAddNewGroup
						.setCode(PickOneConstants.UPDATE_GROUP_RECIPIENT);
				requestForAddNewGroup
						.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
				parameterGroupId.setName("ID_SURVEY_GROUP_RECIPIENT");
				parameterGroupId.setValue(strGroupId);
				lstParameters.add(parameterGroupId);
			} else{
				requestForAddNewGroup
						.setCode(PickOneConstants.ADD_GROUP_RECIPIENT);
				requestForAddNewGroup
						.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
			}
			parameterGroupName.setName("GROUP_NAME");
			parameterGroupName.setValue(edGroupName.getText().toString());
			parameterMember.setName("MEMBERS");
			parameterMember.setValue(edEmailId.getText().toString());
			lstParameters.add(parameterGroupName);
			lstParameters.add(parameterMember);
			requestForAddNewGroup.setLstPara(lstParameters);
			String requestXml = Utility.getRequest(requestForAddNewGroup);
			// The save task reads the label again when it finishes, so the label must not change
			// while the request is in flight.
			new SelectDataTaskForSaveGroup().execute(requestXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private boolean Checkrecipient(){
		boolean reciOk= true;
		if(edGroupName.getText().toString().equals("")){
			reciOk = false;
			toastMessage.showToastMsg(MessageInfo.strEnterGroupName, Toast.LENGTH_SHORT);
		}else if(edGroupName.getText().toString().contains(" ")){
			reciOk = false;
			toastMessage.showToastMsg(MessageInfo.strSpaceIsNotAllow, Toast.LENGTH_SHORT);
		}else if(!edEmailId.getText().toString().equals("")){
			String strEmailArray[] = (edEmailId.getText().toString().replace(" ", "")).split(",");
		    for (int i = 0; i < strEmailArray.length; i++) {		    	
		    	if (!strEmailArray[i].equals("")) {
			    	if (!Utility.EMAIL_ADDRESS_PATTERN.matcher(strEmailArray[i]).matches()) {
		    			reciOk = false;
		    			toastMessage.showToastMsg("This email id '"+strEmailArray[i]+"' is not valid. please enter valid reciepient id", Toast.LENGTH_LONG);
		    		}
		    	}
		    	
			}
		    
		} else if(edEmailId.getText().toString().equals("")){
			reciOk = false;
			toastMessage.showToastMsg(MessageInfo.strEnterGroupEmailId, Toast.LENGTH_SHORT);
		}
		return reciOk;
	}
	
	/**
	 * Runs on a background thread, started from a row's delete icon. It uses its own Request but
	 * replaces the shared lstParameters field. On success it removes the first entry equal to the
	 * name on the UI thread, rebinds a new adapter and resizes the list to fit its rows.
	 */
	public void deleteGroupName(final String strNameOfGroup) {
		try {
			Request requestForDeleteGroup = new Request();
			requestForDeleteGroup
					.setCode(PickOneConstants.DELETE_GROUP_RECIPIENT);
			requestForDeleteGroup
					.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
			Parameter parameterGroupName = new Parameter();
			lstParameters = new ArrayList<Parameter>();
			parameterGroupName.setName("GROUP_NAME");
			parameterGroupName.setValue(strNameOfGroup);
			lstParameters.add(parameterGroupName);
			requestForDeleteGroup.setLstPara(lstParameters);
			String requestXml = Utility.getRequest(requestForDeleteGroup);
			Response responseDeleteGroup = Utility.getResponse(requestXml, context);
			if (responseDeleteGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
				// The request ran off the UI thread; the list is changed back on it.
				runOnUiThread(new Runnable() {
					public void run() {
						arrayGroupList.remove(strNameOfGroup);
						lstGroupList.setAdapter(new MyArrayAdapter(AddNewGroup.this,
								R.layout.list_of_group, arrayGroupList));
						Utility.setListViewHeightBasedOnChildren(AddNewGroup.this, lstGroupList);
						toastMessage
								.showToastMsg(MessageInfo.strDeleteGroupSuccessfully, Toast.LENGTH_LONG);
					}
				});
			} else {
				if (responseDeleteGroup.getMessage().equals("ConnectionFail"))
					toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries every contact, then for each contact queries its email rows by CONTACT_ID,
	 * collecting all non-null addresses with duplicates kept. Each email cursor is closed after
	 * its loop, and the contact cursor is closed on both branches. No contacts gives an empty
	 * list. Called from the picker's doInBackground, so it runs off the UI thread.
	 */
	public ArrayList<String> getNameEmailDetails() {
		ArrayList<String> names = new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
				null, null);
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor cur1 = cr.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
						new String[] { id }, null);
				while (cur1.moveToNext()) {
					String email = cur1.getString(cur1.getColumnIndex(
							ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null) {
						Log.e("Email", email);
						names.add(email);
					}
				}
				cur1.close();
			}
			cur.close();
		} else {
			cur.close();
			return names;
		}
		return names;
	}

	/**
	 * Runs in SelectDataTaskForGroup's background step. On success it appends every returned group
	 * name to arrayGroupList without clearing it first, so it is meant to run once per activity.
	 * It returns the response in every case; after an exception that is the response from before
	 * the failure, or an empty one if the fetch itself failed.
	 */
	public Response getGroupName() {
		Request requestForGroup = new Request();
		Response responseGroup = new Response();
		try {
			requestForGroup.setCode(PickOneConstants.GET_GROUP_NAME);
			requestForGroup
					.setService(PickOneConstants.SURVEY_MANAGEMENT_SERVICE);
			String requestXml = Utility.getRequest(requestForGroup);
			responseGroup = Utility.getResponse(requestXml, context);
			if (responseGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
				Set<Object> groupSet = responseGroup.getLstParaGroup();
				Set<ContactGroup> myGroupList = new HashSet<ContactGroup>();
				for (Object object : groupSet) {
					if (object instanceof ContactGroup)
						myGroupList.add((ContactGroup) object);
				}
				ArrayList<ContactGroup> listGroup = new ArrayList<ContactGroup>(myGroupList);
				for (int i = 0; i < listGroup.size(); i++) {
					arrayGroupList.add(listGroup.get(i).getGroupName());
				}
				return responseGroup;
			} else {
				return responseGroup;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseGroup;
	}



	/**
	 * Rows for the group list, each showing a name with update and delete icons; arraylst is the
	 * same list passed to super, so it is arrayGroupList itself.
	 */
	private class MyArrayAdapter extends ArrayAdapter<String> {
		private ArrayList<String> arraylst = new ArrayList<String>();

		public MyArrayAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				// Recycled row views are reused, and the listeners are set again on every bind so
				// they act on the name this row now shows.
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_of_group, null);
				}
				final ImageView imgUpdate = (ImageView) v.findViewById(R.id.imgUpdate);
				final ImageView imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
				final TextView txtGroupName = (TextView) v.findViewById(R.id.txtGroupName);
				txtGroupName.setText(arraylst.get(position));
				// Both ask the server off the UI thread.
				imgDelete.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The name is read from the row at click time, and the server call runs on
						// a background thread because deleteGroupName and getGroupDetail block on
						// the network.
						final String strName = txtGroupName.getText().toString();
						AsyncTask.execute(new Runnable() {
							public void run() {
								deleteGroupName(strName);
							}
						});
					}
				});
				imgUpdate.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						final String strName = txtGroupName.getText().toString();
						AsyncTask.execute(new Runnable() {
							public void run() {
								getGroupDetail(strName);
							}
						});
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
	
	/**
	 * Rows for the contact picker; each checkbox reflects and updates setGroupList, keyed by the
	 * address text.
	 */
	private class MyArrayAdapterForContact extends ArrayAdapter<String> {
		private ArrayList<String> arraylst = new ArrayList<String>();

		public MyArrayAdapterForContact(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.arraylst = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.list_of_group1, null);
				}
				final CheckBox chkContact = (CheckBox) v.findViewById(R.id.chkGroup);
				final TextView txtGroupName = (TextView) v.findViewById(R.id.txtGroupName);
				txtGroupName.setText(arraylst.get(position));
				// The checked state is set from setGroupList on every bind, so a recycled row does
				// not keep the previous address's check.
				chkContact.setChecked(setGroupList.contains(txtGroupName.getText().toString()));

				chkContact.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (chkContact.isChecked()) {
							setGroupList.add(txtGroupName.getText().toString());
						} else {
							setGroupList.remove(txtGroupName.getText().toString());
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
	

	/**
	 * Sends a prepared add or update request in the background behind a dialog the user cannot
	 * cancel, then updates arrayGroupList to match.
	 */
	private class SelectDataTaskForSaveGroup extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(
				AddNewGroup.this);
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
				responseAddNewGroup = Utility.getResponse(args[0], context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing())
					pd.dismiss();
				// On success with label "Update", the old name's entry is replaced in place, for
				// example [a, b] with old "b" and new "c" becomes [a, c]. An add appends the name,
				// shows the list and hides the no-group text. Either way the entry dialog closes.
				if (responseAddNewGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					if(btnDone.getText().equals("Update")){
						toastMessage.showToastMsg(MessageInfo.strUpdateGroupSuccessfully, Toast.LENGTH_LONG);
						arrayGroupList.set(arrayGroupList.indexOf(strOldGroupName), edGroupName.getText().toString());
						lstGroupList.setAdapter(new MyArrayAdapter(AddNewGroup.this,
								R.layout.list_of_group, arrayGroupList));
						Utility.setListViewHeightBasedOnChildren(AddNewGroup.this, lstGroupList);

					} else{
						toastMessage.showToastMsg(MessageInfo.strAddNewGroupSuccessfully, Toast.LENGTH_LONG);
						arrayGroupList.add(edGroupName.getText().toString());
						lstGroupList.setVisibility(View.VISIBLE);
						txtNoGroup.setVisibility(View.GONE);
						lstGroupList.setAdapter(new MyArrayAdapter(AddNewGroup.this,
								R.layout.list_of_group, arrayGroupList));
						Utility.setListViewHeightBasedOnChildren(AddNewGroup.this, lstGroupList);

					}
					myDialog.dismiss();
				} if(responseAddNewGroup.getResponsecode() == PickOneConstants.CODE_GROUPEXIST){
						toastMessage.showToastMsg(responseAddNewGroup.getMessage(), Toast.LENGTH_LONG);
				} else {
					if (responseAddNewGroup.getMessage().equals("ConnectionFail"))
						toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class SelectDataTaskForGetContactList extends
			AsyncTask<String, Void, String> {
		private final ProgressDialog pd = new ProgressDialog(
				AddNewGroup.this);
		
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				arrayContactList.clear();
				setGroupList.clear();
				// Replaces the list object, so the clear above only empties the previous list.
				arrayContactList = getNameEmailDetails();
				if (!edEmailId.getText().toString().equals("")) {
					String strEmails[] = (edEmailId.getText().toString()
							.replace(" ", "")).split(",");
					if (strEmails.length > 0) {
						for (int i = 0; i < strEmails.length; i++) {
							setGroupList.add(strEmails[i]);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing())
					pd.dismiss();
				if (arrayContactList.size() > 0) {
					// A local dialog that hides the field of the same name, so Cancel and OK close
					// only the picker and leave the entry dialog open.
					final Dialog myDialog = new Dialog(context,
							R.style.FullHeightDialog);
					myDialog.setContentView(R.layout.new_group);
					myDialog.show();
					ListView listGroupName = (ListView) myDialog
							.findViewById(R.id.listGroupName);
					TextView txtTital = (TextView) myDialog
							.findViewById(R.id.txtTitle);
					Button btnCancel = (Button) myDialog
							.findViewById(R.id.btnCancel);
					Button btnOK = (Button) myDialog.findViewById(R.id.btnDone);
					txtTital.setText("Select Contacts");
					btnCancel.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					btnOK.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							edEmailId.setText(setGroupList.toString()
									.replace("[", "").replace("]", ""));
							myDialog.dismiss();
						}
					});
					listGroupName.setAdapter(new MyArrayAdapterForContact(
							AddNewGroup.this, R.layout.list_of_group1,
							arrayContactList));
					Utility.setListViewHeightBasedOnChildrenUNSPECIFIED(
							AddNewGroup.this, listGroupName);
				} else {
					toastMessage.showToastMsg(MessageInfo.strNoContactAvailable, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Loads the group names at startup; responseGroup carries the result from doInBackground to
	 * onPostExecute.
	 */
	private class SelectDataTaskForGroup extends
			AsyncTask<String, Void, String> {
		Response responseGroup;
		private final ProgressDialog pd = new ProgressDialog(
				AddNewGroup.this);
		@Override
		protected void onPreExecute() {
			pd.setMessage(MessageInfo.strMsgProcessWait);
			pd.show();
			pd.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				responseGroup = getGroupName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (pd.isShowing())
					pd.dismiss();
				if (responseGroup.getResponsecode() == PickOneConstants.CODE_OPRATION_SUCCESS) {
					lstGroupList.setAdapter(new MyArrayAdapter(AddNewGroup.this,
							R.layout.list_of_group, arrayGroupList));
					Utility.setListViewHeightBasedOnChildren(AddNewGroup.this, lstGroupList);
				} if(responseGroup.getResponsecode() == PickOneConstants.CODE_DATANOTEXIST){
					lstGroupList.setVisibility(View.GONE);
					txtNoGroup.setVisibility(View.VISIBLE);
				}else {
					if (responseGroup.getMessage().equals("ConnectionFail"))
						toastMessage.showToastMsg(MessageInfo.strServerNotFound, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key runs the Back button's handler, and it still falls through to
		// super, so the default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
