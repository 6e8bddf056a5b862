package com.pelroza.utils;

import com.pelroza.format.FormatUtils;

import java.util.Collection;
import java.util.Comparator;

/**
 * String helpers.
 */
public class StringUtils
{
	private static final Comparator<Object> COMPARATOR=Comparator.nullsFirst((o1, o2) -> FormatUtils.format(o1).compareToIgnoreCase(FormatUtils.format(o2)));

	private StringUtils()
	{
	}

	public static boolean isEmpty(String text)
	{
		return text==null || text.length()==0;
	}

	/**
	 * Compares any objects by their formatted text, ignoring case; null comes first.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Comparator<T> getComparator()
	{
		return (Comparator<T>)COMPARATOR;
	}

	public static String[] toArray(Collection<String> strings)
	{
		return strings.toArray(new String[0]);
	}

	/**
	 * Puts the character in front of the text until it has the given length, e.g. "ff", '0', 4
	 * gives "00ff".
	 */
	public static String padLeft(String text, char c, int length)
	{
		StringBuilder buffer=new StringBuilder();
		for (int i=text.length(); i<length; i++) buffer.append(c);
		return buffer.append(text).toString();
	}
}
