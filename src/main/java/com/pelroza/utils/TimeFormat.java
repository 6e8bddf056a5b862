package com.pelroza.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a Time with a SimpleDateFormat pattern, e.g. "HH:mm".
 */
public class TimeFormat
{
	private final SimpleDateFormat format;

	public TimeFormat(String pattern)
	{
		format=new SimpleDateFormat(pattern);
		// The milliseconds since midnight are read as a UTC instant, so no zone offset shows.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public String format(Time time)
	{
		return format.format(new Date(time.getTime()));
	}
}
