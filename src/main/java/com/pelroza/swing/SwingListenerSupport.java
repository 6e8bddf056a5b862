/*
 * Extends ListenerSupport with typed helpers for lookup, date, time and dialog-lookup fields. Each
 * helper adds the listener to the component and passes addDisposable a Disposable that performs
 * the matching remove with the same listener instance. installActionUpdater instead routes list
 * selection changes to a set of ContextActions.
 */
package com.pelroza.swing;

import com.pelroza.swing.actions.ContextAction;
import com.pelroza.swing.date.DateField;
import com.pelroza.swing.lookup.DialogLookupField;
import com.pelroza.swing.lookup.LookupField;
import com.pelroza.swing.lookup.LookupSelectionListener;
import com.pelroza.swing.lookup.TimeField;
import com.pelroza.utils.Disposable;
import com.pelroza.utils.ListenerSupport;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SwingListenerSupport extends ListenerSupport
{
	public void installSelectionListener(final LookupField lookupField, final LookupSelectionListener listener)
	{
		lookupField.addSelectionListener(listener);
		// The final parameters are captured by the anonymous Disposable, so exactly the listener
		// added here is the one removed.
		addDisposable(new Disposable()
		{
			public void dispose()
			{
				lookupField.removeSelectionListener(listener);
			}
		});
	}

	public void installActionListener(final DateField dateField, final ActionListener listener)
	{
		dateField.addActionListener(listener);
		addDisposable(new Disposable()
		{
			public void dispose()
			{
				dateField.removeActionListener(listener);
			}
		});
	}

	public void installActionListener(final TimeField timeField, final ActionListener listener)
	{
		timeField.addActionListener(listener);
		addDisposable(new Disposable()
		{
			public void dispose()
			{
				timeField.removeActionListener(listener);
			}
		});
	}

	public void installActionUpdater(final JList list, final ContextAction... contextActions)
	{
		// Uses the inherited list-selection overload, so the listener installed here is tracked
		// like the others.
		installSelectionListener(list, new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips intermediate events while a selection is being dragged, so the actions
				// update once, when the selection settles.
				if (!e.getValueIsAdjusting())
				{
					// Arrays.asList wraps the selected values in a fixed-size list; an empty
					// selection gives an empty list, and each action receives that same list.
					List<Object> selectedValues=Arrays.asList(list.getSelectedValues());
					for (ContextAction action : contextActions)
					{
						action.update(selectedValues);
					}
				}
			}
		});
	}

	public void installDocumentListener(final DialogLookupField field, final DocumentListener listener)
	{
		field.addDocumentListener(listener);
		addDisposable(new Disposable()
		{
			public void dispose()
			{
				field.removeDocumentListener(listener);
			}
		});
	}
}
