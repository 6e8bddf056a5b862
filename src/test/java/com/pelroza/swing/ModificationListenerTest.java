/*
 * Checks that ModificationListener and SwingListenerSupport attach their listeners to the
 * components given to them and detach all of them on dispose. Each test runs the same edits twice
 * inside one invokeAndWait. In the first pass the listeners are attached and every edit must be
 * seen; after dispose, none may be. The components cover text documents, button and combo models,
 * list selection, action events and a LookupField value.
 */
package com.pelroza.swing;

import com.pelroza.swing.actions.ContextAction;
import com.pelroza.swing.date.DateField;
import com.pelroza.swing.lookup.DialogLookupField;
import com.pelroza.swing.lookup.LookupField;
import com.pelroza.swing.lookup.TextLookup;
import com.pelroza.swing.lookup.TimeField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModificationListenerTest
{
	@Test
	void editsMarkModifiedUntilDisposed() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			ModificationListener listener=new ModificationListener();
			JTextField text=new JTextField();
			JCheckBox box=new JCheckBox();
			JComboBox<String> combo=new JComboBox<>(new String[] {"a", "b", "c"});
			LookupField<String> lookup=new LookupField<>();
			listener.add(text);
			listener.add(box);
			listener.add(combo);
			listener.add(lookup);
			assertFalse(listener.isModified());
			// attached is the expected isModified result: true in the first pass, false once
			// dispose has run at the end of that pass.
			for (boolean attached : new boolean[] {true, false})
			{
				// Each edit changes state: the text grows, the box toggles, the combo moves one
				// index on (0 to 1, then 1 to 2 of its three items), and the lookup gets the
				// current text, which differs from its last value.
				for (Runnable edit : new Runnable[] {() -> text.setText(text.getText()+"x"), box::doClick, () -> combo.setSelectedIndex(combo.getSelectedIndex()+1), () -> lookup.setValue(text.getText())})
				{
					// Cleared before each edit, so each assertion checks that single edit.
					listener.setModified(false);
					edit.run();
					assertEquals(attached, listener.isModified());
				}
				listener.dispose();
			}
		});
	}

	@Test
	void supportInstallsDetachOnDispose() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			SwingListenerSupport support=new SwingListenerSupport();
			List<Object> events=new ArrayList<>();
			DateField date=new DateField();
			TimeField time=new TimeField();
			DialogLookupField dialogField=new DialogLookupField(new TextLookup());
			JList<String> list=new JList<>(new String[] {"a", "b"});
			support.installActionListener(date, events::add);
			support.installActionListener(time, events::add);
			support.installDocumentListener(dialogField, new DocumentAdapter()
			{
				public void changedUpdate(javax.swing.event.DocumentEvent e)
				{
					events.add(e);
				}
			});
			support.installActionUpdater(list, new ContextAction("a")
			{
				public void update(List<?> objects)
				{
					events.add(objects);
				}

				public void actionPerformed(ActionEvent e)
				{
				}
			});
			// expected is the event count: four while the listeners are installed (one per
			// component), zero after dispose.
			for (int expected : new int[] {4, 0})
			{
				events.clear();
				// The DateField's inner text field posts the action event that the installed
				// listener is expected to receive.
				SwingTests.find(date, JTextField.class).get(0).postActionEvent();
				time.getTextField().postActionEvent();
				dialogField.setText(dialogField.getText()+"x");
				// The index alternates, so the selection changes in both passes: 1 picks "b"
				// first, then 0 picks "a".
				list.setSelectedIndex(expected>0 ? 1 : 0);
				assertEquals(expected, events.size());
				// The fourth event comes from the action updater and is the list of selected
				// values.
				if (expected>0) assertEquals(List.of("b"), events.get(3));
				support.dispose();
			}
		});
	}
}
