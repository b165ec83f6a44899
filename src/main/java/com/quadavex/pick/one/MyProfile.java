/*
 * Fills the profile text views with values read through StaticVariables. The on-screen back button
 * and the hardware back key both hand navigation to Utility.getLastActivity.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quadavex.pick.one.dataobject.StaticVariables;
import com.quadavex.pick.one.util.Utility;

/**
 * Activity which shows the stored user profile
 */
public class MyProfile extends Activity {

	private Button btnBack;
	private Context context;

	private TextView txtName, txtEmailId, txtIMEINumber, txtCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		context = this;

		btnBack = (Button) findViewById(R.id.backPin);
		txtName = (TextView) findViewById(R.id.txtName);
		txtEmailId = (TextView) findViewById(R.id.txtEmailId);
		txtIMEINumber = (TextView) findViewById(R.id.txtIMEINumber);
		txtCompany = (TextView) findViewById(R.id.txtCompany);

		// The name, email and company views are all filled from StaticVariables.getUSERNAME. The
		// IMEI view uses getIMIE.
		txtName.setText(StaticVariables.getUSERNAME(context));
		txtEmailId.setText(StaticVariables.getUSERNAME(context));
		txtIMEINumber.setText(StaticVariables.getIMIE(context));
		txtCompany.setText(StaticVariables.getUSERNAME(context));

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Utility.getLastActivity receives this class so it can pick the screen to return
				// to.
				Utility.getLastActivity(context, MyProfile.class);

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// The hardware back key runs the same handler as the on-screen button. The key
				// event is then still passed on to the default handling.
				btnBack.performClick();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
