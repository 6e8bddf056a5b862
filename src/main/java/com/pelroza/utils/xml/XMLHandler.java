package com.pelroza.utils.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML by SAX into XMLObjects. Each element whose tag is mapped gets an object (the mapped
 * instance, or one built through the mapped class's (XMLContext, String) constructor), which gets
 * the element's attributes and, at the element's end, is handed to the nearest mapped ancestor's
 * addXMLElement. Unmapped elements are skipped.
 */
public class XMLHandler extends DefaultHandler
{
	private final Map<String,Object> tagMappings=new HashMap<String,Object>();
	private XMLContext context;

	public void addTagMapping(String tag, XMLObject instance)
	{
		tagMappings.put(tag, instance);
	}

	public void addTagMapping(String tag, Class type)
	{
		tagMappings.put(tag, type);
	}

	/**
	 * Parses the stream and closes it.
	 */
	public void loadStream(InputStream in) throws IOException, SAXException, ParserConfigurationException
	{
		context=new XMLContext();
		try (InputStream stream=in)
		{
			SAXParserFactory.newInstance().newSAXParser().parse(stream, this);
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		Object mapping=tagMappings.get(qName);
		XMLObject element=null;
		if (mapping instanceof Class)
		{
			try
			{
				element=(XMLObject)((Class<?>)mapping).getConstructor(XMLContext.class, String.class).newInstance(context, qName);
			}
			catch (ReflectiveOperationException e)
			{
				throw new SAXException("Cannot create element for tag '"+qName+"'", e);
			}
		}
		else element=(XMLObject)mapping;
		if (element!=null)
		{
			for (int i=0; i<attributes.getLength(); i++)
			{
				element.setXMLAttribute(context, attributes.getURI(i), attributes.getQName(i), attributes.getValue(i));
			}
		}
		context.push(element);
	}

	public void endElement(String uri, String localName, String qName)
	{
		XMLObject element=context.pop();
		XMLObject parent=context.getParent();
		if (element!=null && parent!=null) parent.addXMLElement(context, element);
	}
}
