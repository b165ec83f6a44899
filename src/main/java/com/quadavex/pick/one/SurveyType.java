/*
 * Lets the user choose between the SurveyForMe and SurveyByMe screens. Before opening either one,
 * it records this class with Utility.storeClassInArray and then finishes itself. The back button,
 * the menu image and the hardware back key all go through the menu image's click handler, which
 * calls Utility.getLastActivity.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavex.pick.one.util.Utility;

/**
 * 
 * This class is used to show the options as survey for me or survey by me.
 * 
 *
 */
public class SurveyType extends Activity {
	Context context;
	private ImageView imgGoToMenu;
	private TextView txtSurveyforMe;
	private TextView txtSurveyByMe;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_type);
		context = this;
		imgGoToMenu = (ImageView) findViewById(R.id.GoMenu_surveytype);
		txtSurveyforMe = (TextView) findViewById(R.id.txtSurveyforMe);
		txtSurveyByMe = (TextView) findViewById(R.id.txtSurveyByMe);
		txtSurveyforMe.setShadowLayer(2, 1, 1, Color.BLUE);
		txtSurveyByMe.setShadowLayer(2, 1, 1, Color.BLACK);
		btnBack=(Button) findViewById(R.id.btnBack);

		// The button reuses the menu image's handler, so both leave through the same path.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imgGoToMenu.performClick();
			}
		});
		imgGoToMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.getLastActivity(context, SurveyType.class);
			}
		});

		txtSurveyforMe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Records this screen, starts the next one and finishes, so this screen does not
				// stay on the back stack.
				Utility.storeClassInArray(SurveyType.class);
				Intent i = new Intent(SurveyType.this, SurveyForMe.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});

		txtSurveyByMe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utility.storeClassInArray(SurveyType.class);
				Intent i = new Intent(SurveyType.this, SurveyByMe.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hardware back uses the same menu handler once, on its first key-down, and is
			// consumed there.
			if (event.getRepeatCount() == 0) {
				try {
					imgGoToMenu.performClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Every back key event, including repeats, is consumed here and never reaches the
			// superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
