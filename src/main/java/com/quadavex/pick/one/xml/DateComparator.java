/*
 * Orders surveys by start time, latest first, and offers a static helper that parses a date string
 * with the app's default date pattern.
 */
package com.quadavex.pick.one.xml;

import com.quadavex.pick.one.dataobject.Survey;
import com.quadavex.pick.one.util.PickOneConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<Survey> {
	public static Date getStringToDate(String strDate) throws ParseException {
		// A new formatter is built on each call, so calls share no parser state.
		final SimpleDateFormat sdf = new SimpleDateFormat(
				PickOneConstants.DEFAULT_DATE_FORMAT_PATTERN);
		Date date = null;

		try {
			date = sdf.parse(strDate);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 
	 * Compare dates between survey, later start times first
	 * 
	 */
	@Override
	public int compare(Survey object1, Survey object2) {

		int res = -1;
		// A null survey sorts before every survey, and two nulls are equal.
		if (null != object1 && null != object2) {
			try {
				Date thisDate = new Date(object1.getStartTime());
				Date compareDate = new Date(object2.getStartTime());
				// Comparing the second date to the first reverses natural order: start times 100
				// and 200 give 1, so the later survey sorts first.
				res = compareDate.compareTo(thisDate);
			} catch (Exception e) {
				// If reading either start time throws, res stays -1.
				e.printStackTrace();
			}
		} else {
			res = object1 == object2 ? 0 : object1 == null ? -1 : 1;
		}
		return res;
	}
}
