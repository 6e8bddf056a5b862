package com.pelroza.utils;

/**
 * CSV helpers.
 */
public class CSVUtils
{
	private CSVUtils()
	{
	}

	/**
	 * The field as CSV wants it: quoted, with doubled quotes, when it holds a comma, a quote or a
	 * line break; else unchanged.
	 */
	public static String encode(String text)
	{
		if (text.indexOf(',')<0 && text.indexOf('"')<0 && text.indexOf('\n')<0 && text.indexOf('\r')<0) return text;
		return "\""+text.replace("\"", "\"\"")+"\"";
	}
}
