/*
 * Caches ImageIcons in one static table shared by all four lookups, keyed by the resource name,
 * URL or file name given. Name lookups resolve through a class loader and cache only found
 * resources, so a miss is retried next call; URL and file lookups cache whatever ImageIcon they
 * build.
 */
package com.pelroza.swing.icons;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class IconManager
{
	private static Hashtable<Object,ImageIcon> icons;

	private IconManager()
	{
	}

	public static ImageIcon getIcon(String resource)
	{
		if (icons==null) icons=new Hashtable<Object,ImageIcon>();
		ImageIcon icon=icons.get(resource);
		if (icon==null)
		{
			URL url=IconManager.class.getClassLoader().getResource(resource);
			if (url!=null)
			{
				icon=new ImageIcon(url);
				icons.put(resource, icon);
			}
		}
		return icon;
	}

	public static ImageIcon getIcon(ClassLoader classLoader, String resource)
	{
		if (icons==null) icons=new Hashtable<Object,ImageIcon>();
		// The cache key ignores the class loader, so a name already cached through either
		// name-based overload is returned without asking this loader.
		ImageIcon icon=icons.get(resource);
		if (icon==null)
		{
			URL url=classLoader.getResource(resource);
			if (url!=null)
			{
				icon=new ImageIcon(url);
				icons.put(resource, icon);
			}
		}
		return icon;
	}

	public static ImageIcon getIcon(URL anURL)
	{
		if (icons==null) icons=new Hashtable<Object,ImageIcon>();
		ImageIcon icon=icons.get(anURL);
		if (icon==null)
		{
			icon=new ImageIcon(anURL);
			icons.put(anURL, icon);
		}
		return icon;
	}

	public static ImageIcon getIconFromFile(String aFileName)
	{
		if (icons==null) icons=new Hashtable<Object,ImageIcon>();
		ImageIcon icon=icons.get(aFileName);
		if (icon==null)
		{
			icon=new ImageIcon(aFileName);
			icons.put(aFileName, icon);
		}
		return icon;
	}
}
