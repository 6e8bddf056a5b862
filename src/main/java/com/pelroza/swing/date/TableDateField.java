/*
 * Puts a date field's text field and lookup button inside a table cell: keystrokes sent to the
 * field are passed to the text field, and setBounds places the two children by hand.
 */
package com.pelroza.swing.date;

import com.pelroza.format.TextFormat;
import com.pelroza.swing.icons.Icons;
import com.pelroza.swing.table.TableTextField;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class TableDateField extends AbstractDateField
{
	public TableDateField(Class dateClass, TextFormat format)
	{
		super(new TableTextField(), dateClass, format);
	}

	public Icon getLookupIcon()
	{
		return Icons.getIcon("lookup.table.calendar");
	}

	/**
	 * When the cell receives a keystroke before the text field has focus, it moves focus to the
	 * text field and forwards the key there, so the first typed key is not lost.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		if (!getTextField().isFocusOwner())
		{
			getTextField().requestFocus();
			return ((TableTextField) getTextField()).processKeyBinding(ks, e, condition, pressed);
		}
		else return super.processKeyBinding(ks, e, condition, pressed);
	}

	protected void layoutButtons(JTextField textField, JButton button)
	{
		// Uses no layout manager, since setBounds positions both children.
		setLayout(null);
		add(textField);
		add(button);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// The button is square, at most 20 pixels, and sits at the right edge. For example, 100x18
		// gives an 18-pixel button at x 82 and an 82-pixel-wide text field.
		int buttonSize=Math.min(20, height);
		int xPos=width-buttonSize;
		getTextField().setBounds(0, 0, xPos, height);
		getButton().setBounds(xPos, 0, buttonSize, buttonSize);
	}
}
