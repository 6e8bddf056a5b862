/*
 * Declares two painting hooks, each given a Graphics and the component it acts on.
 */
package com.pelroza.swing.style;

import java.awt.Component;
import java.awt.Graphics;

public interface ComponentDecorator
	{
		void prepareComponent(Graphics graphics, Component component);

		void decorateComponent(Graphics graphics, Component component);
	}
