package com.pelroza.format;

/**
 * The text of values through their formats.
 */
public class FormatUtils
{
	private FormatUtils()
	{
	}

	public static String format(Object value)
	{
		return format(value, null);
	}

	/**
	 * The text of the value's format in the variant; "" for null.
	 */
	public static String format(Object value, String variant)
	{
		if (value==null) return "";
		return String.valueOf(FormatManager.getInstance().getFormat(value.getClass(), variant).format(value));
	}
}
