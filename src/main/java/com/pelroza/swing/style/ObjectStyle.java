/*
 * Holds how one object is drawn. Only the two colours come through the constructor; font, colour
 * pattern and decorators stay null until their setters are called.
 */
package com.pelroza.swing.style;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

/**
 * How an object is shown: colours, font, colour pattern and decorators. Null means the default.
 */
public class ObjectStyle
{
	private Color foreground;
	private Color background;
	private Font font;
	private ColorPattern colorPattern;
	/**
	 * The list is kept as given, not copied, so later changes to it show through getDecorators.
	 */
	private List<ComponentDecorator> decorators;

	public ObjectStyle(Color foreground, Color background)
	{
		this.foreground=foreground;
		this.background=background;
	}

	public Color getForeground()
	{
		return foreground;
	}

	public Color getBackground()
	{
		return background;
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font=font;
	}

	public ColorPattern getColorPattern()
	{
		return colorPattern;
	}

	public void setColorPattern(ColorPattern colorPattern)
	{
		this.colorPattern=colorPattern;
	}

	public List<ComponentDecorator> getDecorators()
	{
		return decorators;
	}

	public void setDecorators(List<ComponentDecorator> decorators)
	{
		this.decorators=decorators;
	}
}
