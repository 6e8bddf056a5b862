/*
 * Opens the column dialog of a SortableTable through ManageColumnsAction and presses its buttons
 * by their resource labels, checking that the table's columns change only on OK. The dialog and
 * the warning are opened through invokeLater, so the event-thread task that opens them returns
 * first; the test thread then finds them with waitFor. Buttons are located with find, either by
 * text or by the action's NAME, and clicked with press. headers reads the table's header values in
 * view order. The configuration file is pointed into a temporary directory.
 */
package com.pelroza.swing.table;

import static javax.swing.SwingUtilities.invokeAndWait;
import static javax.swing.SwingUtilities.invokeLater;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.cfg.Configuration;
import com.pelroza.swing.lookup.LookupFieldTest;

import java.awt.*;
import java.nio.file.Path;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ManageColumnsDialogTest
{
	/**
	 * A null name matches the first component of the type; with a name, the predicate casts each
	 * candidate to AbstractButton, so type must be a button type.
	 */
	static <C extends Component> C find(Container container, Class<C> type, String name)
	{
		return LookupFieldTest.find(container, type, c -> name==null || name.equals(((AbstractButton)c).getText()) || ((AbstractButton)c).getAction()!=null && name.equals(((AbstractButton)c).getAction().getValue(Action.NAME)));
	}

	/**
	 * Up to 200 tries 20 ms apart, about 4 s. It accepts a showing window of the type, or a
	 * JDialog that contains a component of the type, which is how a JOptionPane inside its dialog
	 * is found.
	 */
	static Window waitFor(Class<?> type) throws Exception
	{
		for (int i=0; i<200; i++)
		{
			for (Window w : Window.getWindows())
				if (w.isShowing() && (type.isInstance(w) || w instanceof JDialog && find(w, type.asSubclass(Component.class), null)!=null)) return w;
			Thread.sleep(20);
		}
		throw new AssertionError("no "+type.getSimpleName());
	}

	static void press(Window w, String key)
	{
		// The key is resolved through Resources.get; "OK" for the warning is passed the same way.
		find(w, AbstractButton.class, Resources.get(key)).doClick();
	}

	static List<Object> headers(JTable table)
	{
		List<Object> headers=new ArrayList<>();
		for (int i=0; i<table.getColumnCount(); i++) headers.add(table.getColumnModel().getColumn(i).getHeaderValue());
		return headers;
	}

	@Test
	void dialogShowsHidesMovesAndAppliesOnOkOnly(@TempDir Path dir) throws Exception
	{
		System.setProperty(Configuration.FILE_PROPERTY, dir.resolve("c.properties").toString());
		SortableTable[] t=new SortableTable[1];
		invokeAndWait(() ->
		{
			DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("a", "b", "c");
			model.addRow(new DefaultSortableTableRow(new Vector<>(List.of("a long cell text", 1, 2))));
			t[0]=new SortableTable(model);
			invokeLater(() -> new ManageColumnsAction(t[0]).actionPerformed(null));
		});
		Window dialog=waitFor(ManageColumnsDialog.class);
		invokeAndWait(() ->
		{
			press(dialog, "action.hideAllColumns");
			// OK with every column hidden opens a warning instead of closing the dialog.
			invokeLater(() -> press(dialog, "action.ok"));
		});
		Window warning=waitFor(JOptionPane.class);
		invokeAndWait(() ->
		{
			press(warning, "OK");
			// After the warning the dialog is still open and the table still shows a, b and c.
			assertTrue(dialog.isShowing());
			assertEquals(List.of("a", "b", "c"), headers(t[0]));
			press(dialog, "action.showAllColumns");
			JTable rows=find(dialog, SortableTable.class, null);
			// Move Up is expected to be disabled before a row is selected.
			assertFalse(find(dialog, AbstractButton.class, Resources.get("action.moveColumnsUp")).isEnabled());
			rows.setRowSelectionInterval(2, 2);
			// Moving row 2 up turns a, b, c into a, c, b.
			press(dialog, "action.moveColumnsUp");
		});
		invokeAndWait(() ->
		{
			JTable rows=find(dialog, SortableTable.class, null);
			rows.setRowSelectionInterval(0, 0);
			// Moving row 0 down then turns a, c, b into c, a, b, and the selection follows a to
			// row 1.
			press(dialog, "action.moveColumnsDown");
		});
		invokeAndWait(() ->
		{
			JTable rows=find(dialog, SortableTable.class, null);
			assertEquals(List.of("c", "a", "b"), List.of(rows.getValueAt(0, 1), rows.getValueAt(1, 1), rows.getValueAt(2, 1)));
			assertEquals(1, rows.getSelectedRow());
			// Column 0 of the dialog's table holds the visible flag and column 1 the name; row 2
			// is b, which becomes hidden.
			rows.setValueAt(false, 2, 0);
			press(dialog, "action.ok");
			assertFalse(dialog.isShowing());
			// OK applies both the order and the hidden column, leaving c and a.
			assertEquals(List.of("c", "a"), headers(t[0]));
			invokeLater(() -> new ManageColumnsAction(t[0]).actionPerformed(null));
		});
		Window again=waitFor(ManageColumnsDialog.class);
		invokeAndWait(() ->
		{
			press(again, "action.showAllColumns");
			// Cancel drops the Show All, so the table keeps c and a.
			press(again, "action.cancel");
			assertFalse(again.isShowing());
			assertEquals(List.of("c", "a"), headers(t[0]));
			TableColumn column=t[0].getColumnModel().getColumn(1);
			column.setWidth(3);
			// Optimizing widens column 1 from 3 pixels to at least the preferred width of its
			// rendered cell.
			new OptimizeColumnsActions(t[0]).actionPerformed(null);
			assertTrue(column.getWidth()>=t[0].prepareRenderer(t[0].getCellRenderer(0, 1), 0, 1).getPreferredSize().width);
		});
	}
}
