/*
 * Paints a 10x10 icon of two crossing 2-pixel lines, from (2,2) to (8,8) and from (8,2) to (2,8)
 * relative to the icon's origin.
 */
package com.pelroza.swing.icons;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A small cross, drawn in the component's foreground colour.
 */
public class SmallCloseIcon implements Icon
{
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Drawing on a copy keeps antialiasing, colour and stroke from leaking into the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2=(Graphics2D)g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c.getForeground());
		g2.setStroke(new BasicStroke(2));
		g2.drawLine(x+2, y+2, x+8, y+8);
		g2.drawLine(x+8, y+2, x+2, y+8);
		g2.dispose();
	}

	public int getIconWidth()
	{
		return 10;
	}

	public int getIconHeight()
	{
		return 10;
	}
}
