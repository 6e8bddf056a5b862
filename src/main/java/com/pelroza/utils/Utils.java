package com.pelroza.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * General helpers.
 */
public class Utils
{
	private Utils()
	{
	}

	/**
	 * The last cause in the chain, or the throwable itself when it has no cause.
	 */
	public static Throwable getRootCause(Throwable throwable)
	{
		while (throwable.getCause()!=null && throwable.getCause()!=throwable) throwable=throwable.getCause();
		return throwable;
	}

	/**
	 * The full stack trace as text.
	 */
	public static String toString(Throwable throwable)
	{
		StringWriter writer=new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T cast(Object object)
	{
		return (T)object;
	}

	public static boolean equals(Object o1, Object o2)
	{
		return o1==null ? o2==null : o1.equals(o2);
	}

	/**
	 * Opens the file with the program the desktop has for it.
	 */
	public static void start(File file) throws IOException
	{
		Desktop.getDesktop().open(file);
	}
}
