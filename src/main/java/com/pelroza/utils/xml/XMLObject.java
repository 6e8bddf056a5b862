package com.pelroza.utils.xml;

/**
 * An object built from an XML element: it gets the element's attributes and the objects of its
 * child elements.
 */
public interface XMLObject
{
	void setXMLAttribute(XMLContext context, String uri, String name, String value);

	void addXMLElement(XMLContext context, XMLObject element);
}
