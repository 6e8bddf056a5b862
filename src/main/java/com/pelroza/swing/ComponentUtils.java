/*
 * Static helpers: a label in bold of its own font, and two loops that hand the graphics context
 * and component to each decorator in list order, one calling prepareComponent and the other
 * decorateComponent.
 */
package com.pelroza.swing;

import com.pelroza.swing.style.ComponentDecorator;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JLabel;

/**
 * Labels and the decorator hooks of renderers; a null decorator list means none.
 */
public class ComponentUtils
{
	private ComponentUtils()
	{
	}

	public static JLabel createBoldLabel(String text)
	{
		JLabel label=new JLabel(text);
		// The int overload of deriveFont changes only the style, keeping family and size.
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	public static void prepareComponent(Graphics g, Component component, List<ComponentDecorator> decorators)
	{
		if (decorators!=null) for (ComponentDecorator decorator : decorators) decorator.prepareComponent(g, component);
	}

	public static void decorateComponent(Graphics g, Component component, List<ComponentDecorator> decorators)
	{
		if (decorators!=null) for (ComponentDecorator decorator : decorators) decorator.decorateComponent(g, component);
	}
}
