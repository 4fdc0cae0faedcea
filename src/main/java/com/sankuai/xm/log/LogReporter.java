/*
 * Writes warning lines through Logan and asks Logan to report logs for given days, formatting each
 * day as yyyy-MM-dd with one shared formatter.
 */
package com.sankuai.xm.log;

import com.dianping.networklog.Logan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class LogReporter {

	public static final SimpleDateFormat dateFormat;

	static {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public LogReporter() {
		super();
		try {
			// This sets the zone on the shared static formatter, so reportLogs uses GMT+8 only
			// once an instance has been built.
			LogReporter.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		}
		catch(Exception e) {
		}
	}

	public static void logWarning(String tag, String message, String detail) {
		try {
			// Fields are joined with spaces and a newline; any failure is swallowed.
			Logan.w(tag + " " + message + " " + detail + "\n", 20);
		}
		catch(Exception e) {
		}
	}

	public static void reportLogs(String tag, Date date) {
		SimpleDateFormat format = LogReporter.dateFormat;
		try {
			String[] dates;
			if(date == null) {
				// No date given: report the last seven days
				String[] lastDays = new String[7];
				long time = System.currentTimeMillis();
				int day;
				for(day = 0; day < 7; day = day + 1) {
					lastDays[day] = format.format(time);
					// 86400000 ms is one day, so lastDays[0] is today and lastDays[6] is six days
					// earlier.
					time -= 86400000;
				}

				dates = lastDays;
			}
			else {
				dates = new String[]{format.format(date)};
			}

			Logan.s(dates, tag, "imsdk_report");
		}
		catch(Exception e) {
		}
	}
}
