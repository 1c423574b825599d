/*
 * Stand-in for the Easemob chat SDK: formats a message time for the chat screen. Today gives
 * "HH:mm", yesterday "昨天 HH:mm", another day of this year "MM月dd日 HH:mm", an earlier year
 * "yyyy年MM月dd日 HH:mm".
 */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getTimestampString(Date date) {
		Calendar time = Calendar.getInstance();
		time.setTime(date);
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		String pattern;
		if (sameDay(time, today)) {
			pattern = "HH:mm";
		} else if (sameDay(time, yesterday)) {
			pattern = "昨天 HH:mm";
		} else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			pattern = "MM月dd日 HH:mm";
		} else {
			pattern = "yyyy年MM月dd日 HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
