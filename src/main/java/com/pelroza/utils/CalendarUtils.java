/*
 * Static checks and adjustments on java.util.Calendar values, each reading the fields in the
 * calendar's own time zone.
 */
package com.pelroza.utils;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public class CalendarUtils
{
	private CalendarUtils()
	{
	}

	public static void setStartOfDay(Calendar calendar)
	{
		// Changes the given calendar in place, so only its date part stays.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	public static boolean isSameMonth(Calendar calendar1, Calendar calendar2)
	{
		// The year must match too, or January of two different years would count as the same
		// month.
		return calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH)==calendar2.get(Calendar.MONTH);
	}

	public static boolean isWeekend(Calendar calendar)
	{
		int day=calendar.get(Calendar.DAY_OF_WEEK);
		return day==Calendar.SATURDAY || day==Calendar.SUNDAY;
	}

	public static boolean isToday(Calendar calendar)
	{
		// Today is built in the argument's zone, so both day numbers are counted in the same zone.
		Calendar today=Calendar.getInstance(calendar.getTimeZone());
		return calendar.get(Calendar.YEAR)==today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR)==today.get(Calendar.DAY_OF_YEAR);
	}
}
