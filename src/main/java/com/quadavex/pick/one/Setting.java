/*
 * Shows a fixed menu of eight settings rows and opens a different screen for most of them. The row
 * text and icons come from two arrays matched by index. Each row's click listener first calls
 * Utility.storeClassInArray(Setting.class), then starts the target activity and finishes this one.
 * The on-screen back button and the device back key both forward to the menu image, which hands
 * Setting.class to Utility.getLastActivity.
 */
package com.quadavex.pick.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.quadavex.pick.one.util.Utility;

public class Setting extends Activity
{
	private ListView lstSettings;
	private ImageView menu;
	/**
	 * settingNames and icon are matched by index and must keep the same length and order, because
	 * getView reads both arrays with the same position.
	 */
	private String[] settingNames = new String[] { "Profile", "Account", "Change Pin", "Add New Group","Facebook Configuration","Twitter Configuration","Visit Our Website","Contact Us" };
	int[] icon = new int[] { R.drawable.profile_img, R.drawable.account_img,R.drawable.pin_img,R.drawable.pin_img, R.drawable.fb_img ,R.drawable.twit_img, R.drawable.visit_img,R.drawable.contact_img};
	Context context;
	private Button btnBack;
	Typeface txtFaceType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		context = this;
		lstSettings = (ListView) findViewById(R.id.lstsetting);
		menu = (ImageView) findViewById(R.id.GoMenu_setting);
		btnBack = (Button) findViewById(R.id.btnBack);
		lstSettings.setVerticalFadingEdgeEnabled(false);
		lstSettings.setAdapter(new MyArrayAdapter(context, R.layout.list_rowfile, settingNames));
		// Sizes the list from its children, so all eight rows are measured.
		Utility.setListViewHeightBasedOnChildrenUNSPECIFIED(Setting.this, lstSettings);
		
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Forwarding to the menu image keeps a single back path.
				menu.performClick();
			}
		});

		menu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Utility.getLastActivity(context, Setting.class);
			}
		});
	}

	// for adapter    
	private class MyArrayAdapter extends ArrayAdapter<String>
	{
		private String[] arraylst;
		public MyArrayAdapter(Context context, int textViewResourceId, String[] objects)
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
					v = vi.inflate(R.layout.adaptersetting, null);
				}
				TextView txtList = (TextView) v.findViewById(R.id.txtrowsetting);
				ImageView imageView = (ImageView) v.findViewById(R.id.imgrowSetting);
				// The position also decides, in the click listener below, which screen opens;
				// reordering the arrays changes where each row leads.
				txtList.setText(arraylst[position]);
				imageView.setImageResource(icon[position]);
				txtList.setShadowLayer(2, 1, 1, Color.BLACK);
				// The listener is set again on every bind, so a reused row view always acts on its
				// current position.
				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							// Every branch that leaves this screen records Setting.class first and
							// finishes this activity, so Setting is not left in the back stack.
							if (position == 0) // profile
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, MyProfile.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
							}
							else if (position == 2) // change pin
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, ChangePin.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
							}
							else if(position== 3) // for adding new group
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, AddNewGroup.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
							}
							else if(position== 4) // for configuring fb
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, FacebookActivity.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
								
							}
							else if(position== 5) // for  twitter configure
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, TwitterConfigure.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
							}
							else if(position== 6) // for  webview
							{
								Utility.storeClassInArray(Setting.class);
								Intent intent = new Intent(Setting.this, VisitToWebsite.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.pump_top, R.anim.disappear);
							}else // for coming soon
							{
								Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show();
							}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			try
			{
				// The device back key does the same as the menu image; super.onKeyDown is still
				// called afterwards.
				menu.performClick();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
