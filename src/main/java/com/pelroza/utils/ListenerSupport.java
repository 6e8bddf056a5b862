/*
 * Pairs each listener it attaches to a component, document or PropertyChangeSource with a
 * Disposable that removes it, and collects them in one list. A later dispose runs those removals,
 * so an owner can detach all its listeners with a single call.
 */
package com.pelroza.utils;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Keeps Disposables; each install method adds a listener and registers its removal, so dispose
 * detaches everything installed here.
 */
public class ListenerSupport implements Disposable
{
	/**
	 * Holds the removal actions in the order they were registered; duplicates are kept, and each
	 * runs once per dispose.
	 */
	private List<Disposable> disposables=new ArrayList<Disposable>();

	public void addDisposable(Disposable disposable)
	{
		disposables.add(disposable);
	}

	/**
	 * Runs all Disposables in the order they were added and drops them.
	 */
	public void dispose()
	{
		List<Disposable> list=disposables;
		// The list is swapped before the loop, so a Disposable that registers another one during
		// dispose adds it to the fresh list, not to the one being iterated.
		disposables=new ArrayList<Disposable>();
		for (Disposable disposable : list) disposable.dispose();
	}

	public void installFocusListener(final Component component, final FocusListener listener)
	{
		component.addFocusListener(listener);
		// The lambda captures the same component and listener instances, so the removal targets
		// exactly the pair that was added.
		addDisposable(() -> component.removeFocusListener(listener));
	}

	public void installMouseListener(final Component component, final MouseListener listener)
	{
		component.addMouseListener(listener);
		addDisposable(() -> component.removeMouseListener(listener));
	}

	public void installItemListener(final AbstractButton button, final ItemListener listener)
	{
		button.addItemListener(listener);
		addDisposable(() -> button.removeItemListener(listener));
	}

	public void installActionListener(final JComboBox<?> comboBox, final ActionListener listener)
	{
		comboBox.addActionListener(listener);
		addDisposable(() -> comboBox.removeActionListener(listener));
	}

	/**
	 * The listener is removed from the document the component had at install time.
	 */
	public void installDocumentListener(JTextComponent textComponent, final DocumentListener listener)
	{
		final Document document=textComponent.getDocument();
		document.addDocumentListener(listener);
		addDisposable(() -> document.removeDocumentListener(listener));
	}

	public void installSelectionListener(final JList<?> list, final ListSelectionListener listener)
	{
		list.addListSelectionListener(listener);
		// Each install call adds its own Disposable even for the same pair, so installing twice
		// adds the listener twice and removes it twice.
		addDisposable(() -> list.removeListSelectionListener(listener));
	}

	public void installPropertyChangeListener(final PropertyChangeSource source, final String property, final PropertyChangeListener listener)
	{
		source.addPropertyChangeListener(property, listener);
		addDisposable(() -> source.removePropertyChangeListener(property, listener));
	}
}
