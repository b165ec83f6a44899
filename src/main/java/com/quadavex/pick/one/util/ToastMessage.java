package com.quadavex.pick.one.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a message as a Toast; duration 0 is short, 1 is long.
 */
public class ToastMessage {

	private Context context;

	public ToastMessage(Context context) {
		this.context = context;
	}

	public void showToastMsg(String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
