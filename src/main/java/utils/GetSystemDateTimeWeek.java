/*
 * Formats the current system time, or a given date string, into fixed text patterns, mostly with
 * Chinese year, month, day and weekday units. Each method builds a fresh SimpleDateFormat with the
 * default locale and time zone, so no formatter is shared between calls. getTimestamp reuses
 * GetCurDataTime and parses its output back with the same pattern.
 */
package utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class GetSystemDateTimeWeek {
	
	
	
	/**
	 * 获取当前系统时间
	 */
	public static String GetCurTime() {
		// 24-hour clock with no date, e.g. 09:05.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String currtime = formatter.format(curDate);
		return currtime;
	}

	/**
	 * 获取系统当前时间为多少日
	 * @return 01日
	 */
	public static String GetCurDay() {
		Date date = new Date();
		// The day of month is padded to two digits, so the 1st gives "01日".
		SimpleDateFormat	dateformat = new SimpleDateFormat("dd日");	// 日期时间格式化
		return dateformat.format(date);
	}
	

	
	/**
	 * 获取当前具体时间
	 */
	public static String GetCurDataAndTime(){
		Date date = new Date();
		SimpleDateFormat	dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	// 日期时间格式化
		return dateformat.format(date);
	}
	
	
	/**
	 * 获取当前具体时间
	 */
	public static String GetCurDataTime(){
		Date date = new Date();
		// Uses dashes instead of spaces and colons. getTimestamp parses this exact pattern back.
		SimpleDateFormat	dateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");	// 日期时间格式化
		return dateformat.format(date);
	}
	
	/**
	 * 获取系统当前时间为多少年月
	 * @return 2015年6月
	 */
	public static String GetCurMouth() {
		Date date = new Date();
		SimpleDateFormat	dateformat = new SimpleDateFormat("yyyy年M月");	// 日期时间格式化
		return dateformat.format(date);
	}

	
	/**
	 * 获取系统当前时间为多少年月日
	 * @return 2015年6月26日
	 */
	public static String GetCurData() {
		Date date = new Date();
		// M is not padded but dd is, so a single-digit day keeps its leading zero while a
		// single-digit month does not.
		SimpleDateFormat	dateformat = new SimpleDateFormat("yyyy年M月dd日");	// 日期时间格式化
		return dateformat.format(date);
	}

	/**
	 * 获取系统当前时间为多少年月日
	 * @return 2015-06-26
	 */
	public static String GetCurDataGeshi() {
		Date date = new Date();
		SimpleDateFormat	dateformat = new SimpleDateFormat("yyyy-MM-dd");	// 日期时间格式化
		return dateformat.format(date);
	}



	/**
	 * 获取系统当前时间不带年份
	 */
	public static String GetCurDataNoYear(){
		Date date = new Date();
		SimpleDateFormat	dateformat = new SimpleDateFormat("M月dd日");	// 日期时间格式化
		return dateformat.format(date);
	}
	
	/**
	 * 获取系统当前时间为星期几
	 * @return 星期五
	 */
	public static String GetCurWeekDay() {
		
		Calendar cd = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 日 and 2..7
		// map to 一..六.
		String mWay = String.valueOf(cd.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "日";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "星期" + mWay;
		
	}
	

	/**
	 * pTime must match the pattern below: a four-digit year and 年, a two-digit month and 月, a
	 * two-digit day, a space, then hour 时, minute 分 and second 秒. If parsing fails, the stack
	 * trace is printed and the calendar keeps the current time, so today's weekday is returned.
	 */
	public static String getWeek(String pTime) {

		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH时mm分ss秒");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "星期日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "星期一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "星期二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "星期三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "星期四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "星期五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "星期六";
		}
		return Week;
	}
	
	/**
	 * 获取当前时间的秒级时间戳（10位字符串）
	 */
	
	public static String getTimestamp() {
		
		// Parses the freshly formatted current time back into a Date. The pattern has no
		// milliseconds, so the result is a whole second.
		SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);
		String times = null;
		try {
			Date date = sdr.parse(GetCurDataTime());
			long l=date.getTime();
			// Keeps the first 10 digits of the millisecond value. That equals seconds since the
			// epoch only while the millisecond count has 13 digits. On a parse failure, null is
			// returned.
			times = String.valueOf(l).substring(0,10);
			Log.e("--时间戳---",times);
			} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return times;

	}

}
