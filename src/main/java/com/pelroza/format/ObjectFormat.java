package com.pelroza.format;

/**
 * Turns an object into what a view shows for it.
 */
public abstract class ObjectFormat
{
	public abstract Object format(Object object);

	/**
	 * The icon key (see Icons.getIcon) for the object; null for none.
	 */
	public String getIconName(Object object)
	{
		return null;
	}
}
