/*
 * An ActionField of ten columns with one icon-only button that hands the inner text field to the
 * DialogLookup; the document listener methods attach to that field's document.
 */
package com.pelroza.swing.lookup;

import com.pelroza.swing.ActionField;
import com.pelroza.swing.TextFieldAction;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentListener;

/**
 * ActionField whose one button opens a DialogLookup on its text field.
 */
public class DialogLookupField extends ActionField
{
	public DialogLookupField(final DialogLookup lookup)
	{
		// ActionField's constructor sets the text field into this action before any click, so
		// getTextField is not null here.
		super(10, new TextFieldAction[] {new TextFieldAction(null, lookup.getIcon())
		{
			public void actionPerformed(ActionEvent e)
			{
				lookup.open(getTextField());
			}
		}});
	}

	public void addDocumentListener(DocumentListener listener)
	{
		getDocument().addDocumentListener(listener);
	}

	public void removeDocumentListener(DocumentListener listener)
	{
		getDocument().removeDocumentListener(listener);
	}
}
