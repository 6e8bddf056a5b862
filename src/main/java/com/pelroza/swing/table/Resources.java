/*
 * Looks up localized strings in the bundle named after this class, which is loaded once; any key
 * that cannot be found yields the key itself.
 */
package com.pelroza.swing.table;

import java.util.ResourceBundle;

public class Resources
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(Resources.class.getName());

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
