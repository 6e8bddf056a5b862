package com.pelroza.swing;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTextField;

/**
 * An action on the text field of an ActionField, which hands its field over when it is built.
 */
public abstract class TextFieldAction extends AbstractAction
{
	private JTextField textField;

	public TextFieldAction(String name, Icon icon)
	{
		super(name, icon);
	}

	public JTextField getTextField()
	{
		return textField;
	}

	public void setTextField(JTextField textField)
	{
		this.textField=textField;
	}
}
