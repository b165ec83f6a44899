package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavex.pick.one.util.Utility;

/**
 * Lists five question styles. Each opens an editor screen with a "Qtype" extra and finishes this
 * one.
 */
public class QuestionStyle extends Activity{
	
	LinearLayout goToSimpleRadioLayout,goToSimpleCheckBoxLayout,goToPictureRadioLayout,goToPictureCheckBoxLayout,
	             goToTextQuestionLayout;
	
	Context context;
	ImageView imgGoToMenu;
	TextView txtQueStyle1,txtQueStyle2,txtQueStyle3,txtQueStyle4,txtQueStyle5;
	Button BackToScreen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_style);
		
		// Kept in a field because inside the anonymous listeners below, "this" is the listener,
		// not the activity.
		context = this;
		
		//find the question style layouts
		goToSimpleRadioLayout=(LinearLayout)findViewById(R.id.ayquestionsimple);
		goToSimpleCheckBoxLayout=(LinearLayout)findViewById(R.id.layquestionmultiple);
		goToPictureRadioLayout=(LinearLayout)findViewById(R.id.ayquestionPhotoSimple);
		goToPictureCheckBoxLayout=(LinearLayout)findViewById(R.id.layquestionPhotoMultiple);
		goToTextQuestionLayout=(LinearLayout)findViewById(R.id.layquestionEdtanswer);
		
		//find the button & imageview 
		BackToScreen=(Button)findViewById(R.id.backQueStyle);
		imgGoToMenu=(ImageView)findViewById(R.id.GoMenu_style);
		
		//find the textviews 
		txtQueStyle1=(TextView)findViewById(R.id.txtQueStyle1);
		txtQueStyle2=(TextView)findViewById(R.id.txtQueStyle2);
		txtQueStyle3=(TextView)findViewById(R.id.txtQueStyle3);
		txtQueStyle4=(TextView)findViewById(R.id.txtQueStyle4);
		txtQueStyle5=(TextView)findViewById(R.id.txtQueStyle5);
		
		BackToScreen.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The back button and the menu image share one exit path through the image's
				// listener.
				imgGoToMenu.performClick();
			}
			
		});
		
		//each textview forwards its click to the matching layout
		txtQueStyle1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToSimpleRadioLayout.performClick();
			}
			
		});
		
		txtQueStyle2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToSimpleCheckBoxLayout.performClick();
			}
			
		});
		
		txtQueStyle3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPictureRadioLayout.performClick();
			}
			
		});
		
		txtQueStyle4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPictureCheckBoxLayout.performClick();
			}
			
		});
		
		txtQueStyle5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToTextQuestionLayout.performClick();
			}
			
		});
		
		imgGoToMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utility.getLastActivity(context,QuestionStyle.class);
			}
		});
		
		//open the simple radio question screen
		goToSimpleRadioLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) 
			{
				//get current class and store inside the array
				Utility.storeClassInArray(QuestionStyle.class);	
				
				Intent i = new Intent(QuestionStyle.this, AddSimpleQuestion.class);
				// Qtype is put as a String, so the receiving screen must read it as a String; an
				// int lookup would find nothing.
				i.putExtra("Qtype", "2");//set the id for radio
				startActivity(i);
				// This screen is finished after the new one starts, so it does not stay behind it.
				// The class was stored above before leaving.
				finish();
				// The transition is set right after startActivity and finish so it applies to this
				// switch.
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
		
		//open the simple checkbox question screen
		goToSimpleCheckBoxLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) 
			{
				//get current class and store inside the array
				Utility.storeClassInArray(QuestionStyle.class);	
				
				Intent i = new Intent(QuestionStyle.this, AddSimpleQuestion.class);
				i.putExtra("Qtype", "1");//set the id for checkbox
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
		
		//open the picture radio question screen
		goToPictureRadioLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) 
			{
				//get current class and store inside the array
				Utility.storeClassInArray(QuestionStyle.class);	
				
				// These are the same Qtype codes as the simple screens. The target class, not the
				// code, separates picture questions from simple ones.
				Intent i = new Intent(QuestionStyle.this, AddImageQuestion.class);
				i.putExtra("Qtype", "2");//set the id for picture radio
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
		
		//open the picture checkbox question screen
		goToPictureCheckBoxLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) 
			{
				//get current class and store inside the array
				Utility.storeClassInArray(QuestionStyle.class);	
				Intent i = new Intent(QuestionStyle.this, AddImageQuestion.class);
				i.putExtra("Qtype", "1");//set the id for picture checkbox
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
		
		//open the text question screen
		goToTextQuestionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) 
			{
				//get current class and store inside the array
				Utility.storeClassInArray(QuestionStyle.class);	
				
				Intent i = new Intent(QuestionStyle.this, AddTextQuestion.class);
				i.putExtra("Qtype", "3");
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.pump_top, R.anim.disappear);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			try{
				// Failures are only printed. The key still falls through to super, so default back
				// handling runs as well.
				BackToScreen.performClick();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return super.onKeyDown(keyCode, event);
		
	}
}
