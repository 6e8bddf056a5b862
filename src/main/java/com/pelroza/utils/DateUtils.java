package com.pelroza.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils
{
	private DateUtils()
	{
	}

	/**
	 * Midnight of the date's day, of the same class as the date (a java.sql.Date stays one).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Date> T getStartOfDay(T date)
	{
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		CalendarUtils.setStartOfDay(calendar);
		T result=(T)date.clone();
		result.setTime(calendar.getTimeInMillis());
		return result;
	}
}
