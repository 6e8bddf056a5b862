package com.pelroza.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small arrow pointing right, drawn in the component's foreground colour.
 */
public class SmallNextIcon implements Icon
{
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(c.getForeground());
		g.fillPolygon(new int[] {x+3, x+7, x+3}, new int[] {y+1, y+5, y+9}, 3);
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
