package com.pelroza.swing.lookup;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.regex.Pattern;

public class LookupUtils
{
	private LookupUtils()
	{
	}

	/**
	 * Case-insensitive pattern for typed text: '*' stands for any run of characters, '?' for one,
	 * and the text matches as a prefix ("ap" matches "Apple").
	 */
	public static Pattern createPattern(String text)
	{
		StringBuilder regex=new StringBuilder();
		for(char c : text.toCharArray())
		{
			if(c=='*') regex.append(".*");
			else if(c=='?') regex.append('.');
			else regex.append(Pattern.quote(String.valueOf(c)));
		}
		regex.append(".*");
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE);
	}

	/**
	 * Places the popup under the field, at least as wide as it, and moves it onto the field's
	 * screen: above the field when there is no room below.
	 */
	public static void setLookupBounds(LookupField field, Window window)
	{
		window.pack();
		Dimension size=window.getSize();
		size.width=Math.max(size.width, field.getWidth());
		Point point=field.getLocationOnScreen();
		Rectangle screen=field.getGraphicsConfiguration().getBounds();
		size.height=Math.min(size.height, screen.height);
		size.width=Math.min(size.width, screen.width);
		int y=point.y+field.getHeight();
		if(y+size.height>screen.y+screen.height) y=Math.max(screen.y, point.y-size.height);
		int x=Math.max(screen.x, Math.min(point.x, screen.x+screen.width-size.width));
		window.setBounds(x, y, size.width, size.height);
	}
}
