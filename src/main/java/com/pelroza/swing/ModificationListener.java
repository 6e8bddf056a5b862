/*
 * Sets one shared modified flag when any registered component reports a change: buttons through
 * item events, combo boxes through action events, lookup fields through selection events and text
 * components through document events. Each registration goes through a SwingListenerSupport, and
 * dispose hands the removal over to it. Events only ever set the flag, and programmatic changes
 * such as setText fire the same events. Callers that fill fields themselves should therefore reset
 * the flag afterwards with setModified(false).
 */
package com.pelroza.swing;

import com.pelroza.swing.lookup.LookupEvent;
import com.pelroza.swing.lookup.LookupField;
import com.pelroza.swing.lookup.LookupSelectionListener;
import com.pelroza.utils.Disposable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A listener that that detects modification in the swing components added
 * to this listener.
 */
public class ModificationListener implements Disposable, ItemListener, ActionListener, LookupSelectionListener, DocumentListener
{
	/**
	 * Becomes true on the first change event of any kind and stays true until setModified(false)
	 * is called.
	 */
	private boolean modified;
	/**
	 * Remembers every installation so that dispose can detach this listener from all components
	 * added through the add methods.
	 */
	private SwingListenerSupport listeners;

	public ModificationListener()
	{
		this.listeners=new SwingListenerSupport();
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified=modified;
	}

	public void add(AbstractButton button)
	{
		listeners.installItemListener(button, this);
	}

	public void add(JComboBox comboBox)
	{
		listeners.installActionListener(comboBox, this);
	}

	public void add(LookupField lookupField)
	{
		listeners.installSelectionListener(lookupField, this);
	}

	public void add(JTextComponent textField)
	{
		listeners.installDocumentListener(textField, this);
	}

	/**
	 * None of the handlers look at the event, so any notification counts as a modification.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		modified=true;
	}

	public void actionPerformed(ActionEvent e)
	{
		modified=true;
	}

	public void selectionChanged(LookupEvent event)
	{
		modified=true;
	}

	public void insertUpdate(DocumentEvent e)
	{
		modified=true;
	}

	public void removeUpdate(DocumentEvent e)
	{
		modified=true;
	}

	public void changedUpdate(DocumentEvent e)
	{
		modified=true;
	}

	public void dispose()
	{
		listeners.dispose();
	}
}
