package com.quadavex.pick.one.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a message as a Toast for Toast.LENGTH_SHORT or Toast.LENGTH_LONG. A caller off the main
 * thread has its toast shown on the main thread.
 */
public class ToastMessage {

	private Context context;

	public ToastMessage(Context context) {
		this.context = context;
	}

	public void showToastMsg(final String message, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, message, duration).show();
				}
			});
		}
	}
}
