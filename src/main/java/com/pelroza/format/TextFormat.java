package com.pelroza.format;

import java.text.ParseException;

import javax.swing.SwingConstants;

/**
 * An ObjectFormat that gives text and parses it back.
 */
public abstract class TextFormat extends ObjectFormat
{
	public abstract String format(Object object);

	/**
	 * The object of the given class the text stands for.
	 * @throws ParseException when the text is none
	 */
	public abstract Object parse(String text, Class type) throws ParseException;

	public int getHorizontalAlignment(Object object)
	{
		return SwingConstants.LEADING;
	}
}
