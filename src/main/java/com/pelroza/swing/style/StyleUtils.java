package com.pelroza.swing.style;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;

public class StyleUtils
{
	private StyleUtils()
	{
	}

	/**
	 * Multiplies red, green and blue by the factor, e.g. 0.7 as Color.darker does; alpha stays.
	 */
	public static Color darker(Color color, double factor)
	{
		return new Color((int)(color.getRed()*factor), (int)(color.getGreen()*factor), (int)(color.getBlue()*factor), color.getAlpha());
	}

	/**
	 * Fills the rectangle with the colours spread evenly from top to bottom.
	 */
	public static void paintLinearGradient(Graphics2D g, int x, int y, int width, int height, Color[] colors)
	{
		float[] fractions=new float[colors.length];
		for (int i=0; i<colors.length; i++) fractions[i]=(float)i/(colors.length-1);
		g.setPaint(new LinearGradientPaint(x, y, x, y+height, fractions, colors));
		g.fillRect(x, y, width, height);
	}
}
