package com.pelroza.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing and rounding of Times.
 */
public class TimeUtils
{
	// "H", "H:mm", "H:mm:ss" or "HHmm"
	private static final Pattern PATTERN=Pattern.compile("(\\d{1,2})(?::(\\d{2})(?::(\\d{2}))?)?|(\\d{2})(\\d{2})");

	private TimeUtils()
	{
	}

	/**
	 * The time the text gives, e.g. "9", "9:30", "9:30:15" or "0930"; null when it is no time.
	 */
	public static Time parseTime(String text)
	{
		Matcher matcher=PATTERN.matcher(text.trim());
		if (!matcher.matches()) return null;
		int g=matcher.group(1)!=null ? 1 : 4;
		int hours=Integer.parseInt(matcher.group(g));
		int minutes=matcher.group(g+1)!=null ? Integer.parseInt(matcher.group(g+1)) : 0;
		int seconds=g==1 && matcher.group(3)!=null ? Integer.parseInt(matcher.group(3)) : 0;
		if (hours>23 || minutes>59 || seconds>59) return null;
		return new Time(((hours*60L+minutes)*60+seconds)*1000);
	}

	/**
	 * Rounds the time to a multiple of the unit (in milliseconds) with the given mode.
	 */
	public static Time roundTime(Time time, long unit, RoundingMode mode)
	{
		long units=BigDecimal.valueOf(time.getTime()).divide(BigDecimal.valueOf(unit), 0, mode).longValue();
		return new Time(units*unit);
	}
}
