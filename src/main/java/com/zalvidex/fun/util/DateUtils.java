/*
 * Formats Unix timestamps, given as seconds in strings or longs, into fixed date and time
 * patterns, and reports the current time, month lengths and weekday names. Each formatter is a new
 * SimpleDateFormat per call, using the default time zone and locale, and seconds are multiplied by
 * 1000 before a Date is built. The countdown and elapsed methods split a difference in seconds
 * into days, hours, minutes and seconds with Chinese unit suffixes.
 */
package com.zalvidex.fun.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getNowShortTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		Long timestamp = System.currentTimeMillis();
		String time = formatter.format(new Date(timestamp));
		return time;
	}

	public static String getNowCompactTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		Long timestamp = System.currentTimeMillis();
		String time = formatter.format(new Date(timestamp));
		return time;
	}

	public static String formatMinute(String time) {
		String str = "";
		// Empty text and the literal string "null" yield an empty result instead of being parsed;
		// other non-numeric text still reaches Long.valueOf.
		if (!TextUtils.isEmpty(time) && !"null".equals(time)) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Long timestamp = Long.valueOf(time);
			str = formatter.format(new Date(timestamp * 1000));
		}
		return str;
	}

	/**
	 * The input must be numeric seconds, because there is no empty or "null" guard here, so
	 * Long.valueOf throws NumberFormatException on such text; the same holds for the formatters
	 * below.
	 */
	public static String formatSecond(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatDateDots(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy.MM.dd");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatYear(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatMonthDay(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatHourMinute(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatTimeOfDay(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatMonthDayTime(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}
	

	/**
	 * Returns the first ten digits of the millisecond clock, which for a 13-digit value equals the
	 * current time in whole seconds.
	 */
	public static String getNowTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Long timestamp = System.currentTimeMillis(); // 获取系统时间戳
		Date d = new Date(timestamp);
		long time = d.getTime();
		String str = String.valueOf(time);
		return str.substring(0, 10);
	}

	public static String formatDateWithWeekday(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy.MM.dd  EEEE");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String formatChineseDate(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Long timestamp = Long.valueOf(time);
		String str = formatter.format(new Date(timestamp * 1000));
		return str;
	}

	public static String getNowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd");
		Long timestamp = System.currentTimeMillis();
		String time = formatter.format(new Date(timestamp));
		return time;
	}

	/**
	 * Splits the seconds remaining until time into units, largest first, each step removing what
	 * it took. For example, 90061 seconds gives 86400 as 1天, then 3600 as 1小时, then 60 as 1分, and
	 * the last 1秒. Units equal to zero are omitted, so 3600 gives just 1小时, and a target at or
	 * before now gives an empty string.
	 */
	public static String formatCountdown(long time) {
		Long timestamp = System.currentTimeMillis();
		long target = time * 1000;
		long dist = target - timestamp;
		StringBuilder sb = new StringBuilder();
		// Integer division drops the leftover milliseconds.
		long remain = dist / 1000;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (remain >= 24 * 60 * 60) { // 天
			day = (int) (remain / (24 * 60 * 60));
			remain = remain - (long) day * (24 * 60 * 60);
		}
		if (remain >= 60 * 60) { // 到小时
			hour = (int) (remain / (60 * 60));
			remain = remain - (long) hour * (60 * 60);
		}
		if (remain >= 60) { // 到分钟
			minute = (int) (remain / (60));
			remain = remain - minute * 60;
		}
		if (remain > 0) { // 到秒
			second = (int) remain;
		}
		sb.setLength(0);
		if (day > 0) {
			sb.append(day);
			sb.append("天");
		}
		if (hour > 0) {
			sb.append(hour);
			sb.append("小时");
		}
		if (minute > 0) {
			sb.append(minute);
			sb.append("分");
		}
		if (second > 0) {
			sb.append(second);
			sb.append("秒");
		}
		return sb.toString();
	}
	
	/**
	 * Works the same breakdown as formatCountdown, but on the time passed since the given seconds,
	 * so a future time produces an empty string.
	 */
	public static String formatElapsed(long time) {
		Long timestamp = System.currentTimeMillis();
		long target = time * 1000;
		long dist = timestamp - target;
		StringBuilder sb = new StringBuilder();
		long remain = dist / 1000;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (remain >= 24 * 60 * 60) { // 天
			day = (int) (remain / (24 * 60 * 60));
			remain = remain - (long) day * (24 * 60 * 60);
		}
		if (remain >= 60 * 60) { // 到小时
			hour = (int) (remain / (60 * 60));
			remain = remain - (long) hour * (60 * 60);
		}
		if (remain >= 60) { // 到分钟
			minute = (int) (remain / (60));
			remain = remain - minute * 60;
		}
		if (remain > 0) { // 到秒
			second = (int) remain;
		}
		sb.setLength(0);
		if (day > 0) {
			sb.append(day);
			sb.append("天");
		}
		if (hour > 0) {
			sb.append(hour);
			sb.append("小时");
		}
		if (minute > 0) {
			sb.append(minute);
			sb.append("分");
		}
		if (second > 0) {
			sb.append(second);
			sb.append("秒");
		}
		return sb.toString();
	}
	

	public static int getDaysInCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// roll changes only the day field and wraps within the month, so rolling day 1 back by one
		// gives the month's last day without moving to the previous month; a 30-day month yields
		// 30.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		int days = calendar.get(Calendar.DAY_OF_MONTH);
		return days;
	}

	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// The month argument is 1-based and is converted here to Calendar's 0-based field.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		int days = calendar.get(Calendar.DAY_OF_MONTH);
		return days;
	}

	public static String getWeekday(String date) {
		String dayOfweek = "-1";
		try {
			SimpleDateFormat myFmt = new SimpleDateFormat(
					"yyyy-MM-dd");
			// "E" gives the short weekday name in the default locale. Removing "周" strips that
			// prefix, so a Chinese-locale result keeps only the day character. The method returns
			// "-1" when the yyyy-MM-dd parse fails.
			SimpleDateFormat myFmt2 = new SimpleDateFormat("E");
			Date d = myFmt.parse(date);
			dayOfweek = myFmt2.format(d).replace("周", "");
		} catch (Exception e) {
			System.out.println("错误!");
		}
		return dayOfweek;
	}

}
