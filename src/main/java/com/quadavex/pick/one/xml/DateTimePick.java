/*
 * Builds its two pickers in code, stacks them vertically and sets both to the current date and
 * time. get combines the two into one Calendar so that any field can be read from the pair.
 */
package com.quadavex.pick.one.xml;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker above a time picker, inflated from date_time_dialogs.
 */
public class DateTimePick extends LinearLayout {

	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePick(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		addView(datePicker);
		addView(timePicker);
		reset();
	}

	/**
	 * The chosen date and time read as the given Calendar field; seconds are 0.
	 */
	public int get(int field) {
		// The month from DatePicker is zero-based, as Calendar's is, so it passes through
		// unchanged; set does not touch MILLISECOND, which keeps the current time's value.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return calendar.get(field);
	}

	public void setIs24HourView(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	public boolean is24HourView() {
		return timePicker.is24HourView();
	}

	public void reset() {
		Calendar now = Calendar.getInstance();
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		// HOUR_OF_DAY gives the 0 to 23 hour that setCurrentHour takes, whatever the 24-hour
		// setting.
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
	}
}
