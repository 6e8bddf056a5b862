package com.pelroza.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Inserts and removals are passed to changedUpdate, so a subclass handles every change there.
 */
public abstract class DocumentAdapter implements DocumentListener
{
	public void insertUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}
}
