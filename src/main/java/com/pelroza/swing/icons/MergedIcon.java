/*
 * Draws icon1 at the paint origin and icon2 shifted by a fixed offset, with the size fixed at
 * construction: a 16x16 icon1 and 8x8 icon2 at offset 10,10 give max(16,18)=18 each way.
 */
package com.pelroza.swing.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class MergedIcon implements Icon
{
	private Icon icon1;
	private Icon icon2;
	private int x,y;
	private int height,width;

	public MergedIcon(Icon icon1, Icon icon2, int x, int y)
	{
		this.icon1=icon1;
		this.icon2=icon2;
		this.x=x;
		this.y=y;
		this.width=Math.max(icon1.getIconWidth(), x+icon2.getIconWidth());
		this.height=Math.max(icon1.getIconHeight(), y+icon2.getIconHeight());
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		icon1.paintIcon(c, g, x, y);
		icon2.paintIcon(c, g, x+this.x, y+this.y);
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}
}
