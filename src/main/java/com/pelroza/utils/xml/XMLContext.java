package com.pelroza.utils.xml;

import java.util.LinkedList;

/**
 * The state of a parse, handed to the XMLObject hooks: the objects of the open elements, null for
 * skipped ones.
 */
public class XMLContext
{
	private final LinkedList<XMLObject> elements=new LinkedList<XMLObject>();

	void push(XMLObject element)
	{
		elements.push(element);
	}

	XMLObject pop()
	{
		return elements.pop();
	}

	/**
	 * The object of the nearest open element that is mapped, or null.
	 */
	public XMLObject getParent()
	{
		for (XMLObject element : elements)
		{
			if (element!=null) return element;
		}
		return null;
	}
}
