package com.pelroza.swing.actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Enabled when the selection is not empty and holds only objects of the type; getObjects gives
 * them.
 */
public abstract class MultiContextAction extends ContextAction
{
	private Class type;
	private List objects=new ArrayList();

	public MultiContextAction(Class type, String name)
	{
		super(name);
		this.type=type;
		setEnabled(false);
	}

	public void update(List<?> objects)
	{
		boolean enabled=!objects.isEmpty();
		for (Object object : objects) enabled&=type.isInstance(object);
		this.objects=enabled ? new ArrayList<Object>(objects) : new ArrayList();
		setEnabled(enabled);
	}

	public List getObjects()
	{
		return objects;
	}
}
