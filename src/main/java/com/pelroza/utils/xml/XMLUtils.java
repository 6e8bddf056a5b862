package com.pelroza.utils.xml;

/**
 * XML helpers.
 */
public class XMLUtils
{
	private XMLUtils()
	{
	}

	/**
	 * The text with &amp; &lt; &gt; " and ' escaped, e.g. "a<b" gives "a&lt;b".
	 */
	public static String toXMLString(String text)
	{
		StringBuilder buffer=new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			switch (c)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
