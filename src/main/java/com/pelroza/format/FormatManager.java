package com.pelroza.format;

import com.pelroza.collection.ClassFeatureManager;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.SwingConstants;

/**
 * The formats per class and variant. Defaults: Object (String.valueOf, null gives "", leading),
 * Number (the same, trailing), Date (the default date format).
 */
public class FormatManager extends ClassFeatureManager<ObjectFormat>
{
	private static FormatManager instance;

	public static synchronized FormatManager getInstance()
	{
		if (instance==null) instance=new FormatManager();
		return instance;
	}

	public FormatManager()
	{
		setFeature(Object.class, new DefaultFormat(SwingConstants.LEADING));
		setFeature(Number.class, new DefaultFormat(SwingConstants.TRAILING));
		setFeature(Date.class, new DefaultDateFormat(DateFormat.getDateInstance()));
	}

	public ObjectFormat getFormat(Class type)
	{
		return getFeature(type);
	}

	public ObjectFormat getFormat(Class type, String variant)
	{
		return getFeature(type, variant);
	}

	/**
	 * Text by String.valueOf; parse builds the asked class from the text through its String
	 * constructor (String and Object take the text as it is).
	 */
	private static class DefaultFormat extends TextFormat
	{
		private final int alignment;

		DefaultFormat(int alignment)
		{
			this.alignment=alignment;
		}

		public String format(Object object)
		{
			return object!=null ? String.valueOf(object) : "";
		}

		public Object parse(String text, Class type) throws ParseException
		{
			if (type==null || type==String.class || type==Object.class) return text;
			try
			{
				return type.getConstructor(String.class).newInstance(text.trim());
			}
			catch (InvocationTargetException e)
			{
				throw new ParseException(text, 0);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalArgumentException("Cannot parse "+type.getName(), e);
			}
		}

		public int getHorizontalAlignment(Object object)
		{
			return alignment;
		}
	}
}
