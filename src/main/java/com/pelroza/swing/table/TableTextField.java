package com.pelroza.swing.table;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

/**
 * The text field of table cell editors. processKeyBinding is public so that a panel around the
 * field (TableDateField) can pass on the key that started the edit.
 */
public class TableTextField extends JTextField
{
	public TableTextField()
	{
		setBorder(new LineBorder(Color.black));
	}

	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		return super.processKeyBinding(ks, e, condition, pressed);
	}
}
