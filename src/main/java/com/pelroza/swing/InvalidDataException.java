package com.pelroza.swing;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.jetbrains.annotations.Nls;

/**
 * An exception that is thrown when data (normally user entered) are invalid.
 * When handled, the user sees the error message and the component gets the focus.
 */
public class InvalidDataException extends Exception
{
	private JComponent component;

	public InvalidDataException(@Nls String message, JComponent component)
	{
		super(message);
		this.component=component;
	}

	public JComponent getComponent()
	{
		return component;
	}

	/**
	 * Shows the message in an error dialog over the component's window, then moves focus to the
	 * component. The component must not be null.
	 */
	public void handle()
	{
		JOptionPane.showMessageDialog(component.getTopLevelAncestor(), getMessage(), Resources.get("invalid.data"), JOptionPane.ERROR_MESSAGE);
		component.requestFocus();
	}

}
