/*
 * Static helpers that read fields of the current moment and turn timestamps into display text.
 * Each current-field getter reads a fresh Calendar in the default time zone. formatTime compares a
 * date's fields with those current values to choose a month-day, clock-time or minutes-ago form.
 * getWeekRankLabels walks back from this week's Monday to build ranking captions, and daysBetween
 * gives whole days between two millisecond values.
 */
package com.meltalin.fame.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

	/** 获取当前的年 */
	public static int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 获取当前的月 */
	public static int currentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** 获取当前的日期 */
	public static int currentDay() {
		return Calendar.getInstance().get(Calendar.DATE);
	}

	/** 获取当前的小时 */
	public static int currentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** 获取当前的分钟 */
	public static int currentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/**
	 * 根据传入的时间,转化出相对当前时间的某一个格式.
	 * 
	 * @param date
	 *            传入的时间.
	 * @return 不是今天则返回如 10月01日 ,今天但不在当前小时则返回如 10:30 , 当前小时内返回如 刚刚 或 5分钟前 .
	 * */
	public static String formatTime(Date date) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);
		int year = mCalendar.get(Calendar.YEAR);// 获取年
		int month = mCalendar.get(Calendar.MONTH);// 获取月
		int day = mCalendar.get(Calendar.DATE);// 获取日
		int hour = mCalendar.get(Calendar.HOUR_OF_DAY);// 获取小时
		int minute = mCalendar.get(Calendar.MINUTE);// 获取分钟

		int currentYear = DateUtils2.currentYear();// 获取当前系统的年份
		int currentMonth = DateUtils2.currentMonth();
		int currentDay = DateUtils2.currentDay();
		int currentMinute = DateUtils2.currentMinute();
		int currentHour = DateUtils2.currentHour();

		// The year check comes first because month and day alone would also match the same
		// calendar day in another year.
		if (year != currentYear) {// 当前年份不相等
			return new SimpleDateFormat("MM月dd日").format(date);
		}
		if (month != currentMonth || day != currentDay) {// 当前月份或是日期不相等
			return new SimpleDateFormat("MM月dd日").format(date);
		}
		if (currentHour == hour) {
			// Within the same hour the difference is in whole minutes. So 10:30 seen at 10:31
			// gives 1 and prints 刚刚, while 10:30 seen at 10:45 gives 15 and prints 15分钟前.
			int minu = currentMinute - minute;
			if (minu <= 1) {
				return "刚刚";
			} else {
				minu = Math.abs(minu);
				return minu + "分钟前";
			}
		}
		return new SimpleDateFormat("HH:mm").format(date);

	}

	/**
	 * 类描述：周排行榜的label生成
	 * 
	 * @return
	 */
	public static ArrayList<String> getWeekRankLabels() {
		ArrayList<String> labels = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		Calendar calendarEnd = Calendar.getInstance();

		// Monday-first weeks with at least three days in the first week decide how WEEK_OF_YEAR
		// numbers the older labels.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.setMinimalDaysInFirstWeek(3);
		calendar.setTime(new Date());
		// Steps back to this week's Monday, since MONDAY is 2. On Wednesday (4) this goes back 2
		// days, on Sunday (1) 6.
		calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		calendarEnd.setTime(calendar.getTime());
		// calendarEnd holds the Sunday that closes the week starting at calendar. Both move back
		// seven days together in each loop pass, so every label spans Monday to Sunday.
		calendarEnd.add(Calendar.DATE, 6);

		labels.add("你正在查看的是本周才艺总排行");

		// Ten past weeks follow the current-week caption, eleven entries in all. The first past
		// week is called last week and the rest show their week number, with months printed
		// one-based by adding 1.
		for (int i = 0; i < 10; i++) {
			calendar.add(Calendar.DATE, -7);
			calendarEnd.add(Calendar.DATE, -7);

			String label = i == 0 ? "上周排行" + " ( "
					+ (calendar.get(Calendar.MONTH) + 1) + "/"
					+ calendar.get(Calendar.DATE) + " - "
					+ (calendarEnd.get(Calendar.MONTH) + 1) + "/"
					+ calendarEnd.get(Calendar.DATE) + " )" : "第"
					+ calendar.get(Calendar.WEEK_OF_YEAR) + "周排行" + " ( "
					+ (calendar.get(Calendar.MONTH) + 1) + "/"
					+ calendar.get(Calendar.DATE) + " - "
					+ (calendarEnd.get(Calendar.MONTH) + 1) + "/"
					+ calendarEnd.get(Calendar.DATE) + " )";

			labels.add(label);
		}

		return labels;
	}

	/**
	 * 日期相差天数差
	 * 
	 * @param fDate
	 * @param oDate
	 * @return
	 */
	public static long daysBetween(long fDate, long oDate) {
		if (fDate < oDate) {
			long s = oDate;
			oDate = fDate;
			fDate = s;
		}
		// Integer division drops partial days, so 36 hours apart gives 1. The swap above makes
		// argument order irrelevant, and the divisor 86,400,000 fits in an int.
		return (fDate - oDate) / (1000 * 60 * 60 * 24);
	}
}
