package com.pelroza.utils.xml;

/**
 * An XMLObject whose hooks do nothing; subclasses override the ones they need.
 */
public class XMLAdapter implements XMLObject
{
	public XMLAdapter()
	{
	}

	/**
	 * The constructor XMLHandler calls for a tag mapped to a class.
	 */
	public XMLAdapter(XMLContext context, String name)
	{
	}

	public void setXMLAttribute(XMLContext context, String uri, String name, String value)
	{
	}

	public void addXMLElement(XMLContext context, XMLObject element)
	{
	}
}
