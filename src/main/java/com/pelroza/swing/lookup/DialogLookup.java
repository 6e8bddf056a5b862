/*
 * A lookup opened as a dialog on a text field, shown with an icon.
 */
package com.pelroza.swing.lookup;

import javax.swing.Icon;
import javax.swing.JTextField;

public interface DialogLookup
{
	public void open(JTextField field);

	public Icon getIcon();
 }
