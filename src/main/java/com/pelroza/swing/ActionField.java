/*
 * Wraps one JTextField and a row of borderless buttons in a panel that takes over the field's
 * border and background, so they look like one field. Each action is handed the text field before
 * its button is built, and the delegating methods let callers treat the panel as the field for
 * text, alignment, focus and Enter listeners.
 */
package com.pelroza.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

/**
 * A text field with a small button for each action, framed as one field. Each action gets the
 * text field.
 */
public class ActionField extends JPanel
{
	private JTextField textField;

	public ActionField(int columns, TextFieldAction[] actions)
	{
		super(new GridBagLayout());
		textField=new JTextField(columns);
		// The field's border moves onto the panel with 1 pixel of padding and is removed from the
		// field, so only one frame is drawn around field and buttons.
		setBackground(textField.getBackground());
		setBorder(BorderFactory.createCompoundBorder(textField.getBorder(), new EmptyBorder(1, 1, 1, 1)));
		textField.setBorder(null);
		// Weight 1.0 gives the field all extra width while the buttons, at weight 0, keep their
		// preferred size; with two actions they take columns 1 and 2.
		add(textField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		for (int i=0; i<actions.length; i++)
		{
			// Set before the button exists, so the action can reach the field when clicked.
			actions[i].setTextField(textField);
			JButton button=new JButton(actions[i]);
			button.setMargin(new Insets(0, 0, 0, 0));
			// Not focusable, so a click leaves focus and typed text in the field.
			button.setFocusable(false);
			button.setBorder(null);
			button.setHideActionText(true);
			add(button, new GridBagConstraints(i+1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	public JTextField getTextField()
	{
		return textField;
	}

	public Document getDocument()
	{
		return textField.getDocument();
	}

	public String getText()
	{
		return textField.getText();
	}

	public void setText(String text)
	{
		textField.setText(text);
	}

	public void setHorizontalAlignment(int alignment)
	{
		textField.setHorizontalAlignment(alignment);
	}

	public void requestFocus()
	{
		textField.requestFocus();
	}

	public void addActionListener(ActionListener listener)
	{
		// Listeners fire when Enter is pressed in the inner field.
		textField.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		textField.removeActionListener(listener);
	}
}
