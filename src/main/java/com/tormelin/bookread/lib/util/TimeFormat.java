/*
 * Builds the current local date and time from the default Calendar as "yyyy-MM-dd HH:mm:ss",
 * zero-padding every field except the year to two digits.
 */
package com.tormelin.bookread.lib.util;

import java.util.Calendar;

public class TimeFormat {

	/**
	 * 获取当前日期字符串
	 */
	public static String getCurrentTimestamp() {
		String time = "";

		Calendar cal = Calendar.getInstance();
		time += cal.get(Calendar.YEAR) + "";
		time += "-";
		// 月（Calendar.MONTH 从0开始）
		int month = cal.get(Calendar.MONTH) + 1;
		// Month 3 becomes "03"; each later field gets the same two-digit padding.
		if (month < 10) {
			time += '0';
		}
		time += month + "";
		time += "-";
		// 日
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			time += '0';
		}
		time += day + "";
		time += " ";
		// 时
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			time += '0';
		}
		time += hour;
		time += ":";
		// 分
		int minute = cal.get(Calendar.MINUTE);
		if (minute < 10) {
			time += '0';
		}
		time += minute;
		time += ":";
		// 秒
		int second = cal.get(Calendar.SECOND);
		if (second < 10) {
			time += '0';
		}
		time += second;

		return time;
	}
}
