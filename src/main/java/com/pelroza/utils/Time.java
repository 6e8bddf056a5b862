package com.pelroza.utils;

/**
 * A time of day, held as milliseconds since midnight.
 */
public class Time
{
	private final long time;

	public Time(long time)
	{
		this.time=time;
	}

	public long getTime()
	{
		return time;
	}

	public boolean equals(Object o)
	{
		return o instanceof Time && ((Time)o).time==time;
	}

	public int hashCode()
	{
		return Long.hashCode(time);
	}
}
