/*
 * Paints a rectangle of the given size in one of two patterns: FULL fills it entirely with the
 * second color and ignores the first, while HALF covers it with 45-degree stripes alternating
 * between both colors.
 */
package com.pelroza.swing.style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public enum ColorPattern
	{
		FULL
			{
				public void paint(Graphics g, Dimension dimension, Color firstColor, Color secondColor)
					{
						g.setColor(secondColor);
						g.fillRect(0, 0, dimension.width, dimension.height);
					}
			},
		HALF
			{
				public void paint(Graphics g, Dimension dimension, Color firstColor, Color secondColor)
					{
						// Diagonal stripes, two pixels of each color
						int size=dimension.width+dimension.height;
						// Running i up to width plus height lets lines starting right of the area
						// still reach the bottom-right corner; for 10x5, i stops at 14, drawing
						// from (14,0) to (9,5).
						for (int i=0; i<size; i++)
							{
								if (i%4<2) g.setColor(firstColor);
								else g.setColor(secondColor);
								g.drawLine(i, 0, i-dimension.height, dimension.height);
							}
					}
			};

	public abstract void paint(Graphics g, Dimension dimension, Color firstColor, Color secondColor);
}
