/*
 * A panel holding a single button driven by a ComboBoxAction, with a table-lookup icon drawn at
 * its right end so that it looks like a combo box.
 */
package com.pelroza.swing;

import com.pelroza.swing.actions.ComboBoxAction;
import com.pelroza.swing.icons.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ComboBoxButton extends JPanel
{
	private JButton button;

	public ComboBoxButton(ComboBoxAction action)
	{
		super(new BorderLayout());
		button=new MyButton(action);
		add(button, BorderLayout.CENTER);
	}

	/**
	 * Stops layouts from stretching the panel wider or taller than the button wants.
	 */
	public Dimension getMaximumSize()
	{
		return button.getPreferredSize();
	}

	private static class MyButton extends JButton
	{
		private final Icon icon=Icons.getIcon("lookup.table");

		public MyButton(ComboBoxAction action)
		{
			super(action);
			// The right margin reserves the icon's width plus 8 pixels, so the label text never
			// runs under the icon that paintComponent draws 6 pixels in from the right edge.
			setMargin(new Insets(0, 2, 0, 2+icon.getIconWidth()+8));
			setFocusPainted(false);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Dimension size=getSize();
			// Paints after the normal button painting so the icon sits on top of it, vertically
			// centred.
			icon.paintIcon(this, g, size.width-icon.getIconWidth()-6, (size.height-icon.getIconHeight())/2);
		}
	}
}
