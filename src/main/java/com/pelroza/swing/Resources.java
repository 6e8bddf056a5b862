/*
 * Returns localized strings from the resource bundle named after this class, and returns the key
 * itself when the lookup fails.
 */
package com.pelroza.swing;

import java.util.ResourceBundle;

public class Resources
{
	private static final ResourceBundle BUNDLE=ResourceBundle.getBundle(Resources.class.getName());

	private Resources()
	{
	}

	public static String get(String property)
	{
		try
		{
			return BUNDLE.getString(property);
		}
		catch (Exception e)
		{
			return property;
		}
	}
}
