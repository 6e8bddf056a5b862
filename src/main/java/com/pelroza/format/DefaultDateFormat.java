package com.pelroza.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.SwingConstants;

/**
 * TextFormat for dates through a DateFormat; parse gives an instance of the asked Date class.
 */
public class DefaultDateFormat extends TextFormat
{
	private final DateFormat dateFormat;

	public DefaultDateFormat(DateFormat dateFormat)
	{
		this.dateFormat=dateFormat;
	}

	public String format(Object object)
	{
		return object!=null ? dateFormat.format(object) : "";
	}

	public Object parse(String text, Class type) throws ParseException
	{
		Date date=dateFormat.parse(text);
		if (type==null || type==Date.class) return date;
		try
		{
			// java.sql.Date, Time and Timestamp have a constructor taking the milliseconds.
			return type.getConstructor(long.class).newInstance(date.getTime());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalArgumentException("Cannot create "+type.getName(), e);
		}
	}

	public int getHorizontalAlignment(Object object)
	{
		return SwingConstants.TRAILING;
	}
}
