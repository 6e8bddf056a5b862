/*
 * Looks up export UI text in the bundle named after this class, and any failed lookup returns the
 * key itself.
 */
package com.pelroza.swing.table.export;

import java.util.ResourceBundle;

public class Resources
{
	private static final ResourceBundle BUNDLE= ResourceBundle.getBundle(Resources.class.getName());

	private Resources()
	{
	}

	public static String get(String property)
	{
		try
		{
			return BUNDLE.getString(property);
		}
		catch (Exception ex)
		{
			return property;
		}
	}
}
