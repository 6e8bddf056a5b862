/*
 * Checks the cell editors that a SortableTable picks by cell class: a text field for Integer, a
 * check box for Boolean and a panel holding a text field for Date. It checks when each editor
 * starts and how text is parsed or rejected. It also checks which TableModelEvent follows from the
 * code that the row's setValue returns. The second test checks that ObjectTableModel keeps an
 * empty entry row at the end and drops a row whose text is cleared.
 */
package com.pelroza.swing.table;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.format.FormatUtils;

import java.awt.event.MouseEvent;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class TableEditorFactoryTest
{
	/**
	 * Builds a left-button press at (1,1) with the given click count, which is passed to an
	 * editor's isCellEditable.
	 */
	static MouseEvent click(JTable table, int count)
	{
		return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, count, false, MouseEvent.BUTTON1);
	}

	@Test
	void editorsParseByFormatAndRepaintWhatChanged() throws Exception
	{
		invokeAndWait(() ->
		{
			// values backs the anonymous row's three cells. changed[0] is the code that setValue
			// returns, and the test changes it before each edit.
			Object[] values={5, true, null};
			int[] changed={1};
			DefaultSortableTableModel<Object> model=new DefaultSortableTableModel<>("count", "flag", "date");
			model.addRow(new SortableTableRow<Object>(null)
			{
				public Object getDisplayValue(int column, String property) {return values[column];}
				public Class getCellClass(int column, String property) {return column==0 ? Integer.class : column==1 ? Boolean.class : Date.class;}
				public boolean isEditable(int column, String property) {return true;}
				public int setValue(Object value, int column, String property) {values[column]=value; return changed[0];}
			});
			SortableTable table=new SortableTable(model);
			List<TableModelEvent> events=new ArrayList<>();
			model.addTableModelListener(events::add);
			// The integer text editor starts only on a double click, while the Boolean editor
			// below starts on a single click.
			assertFalse(table.getCellEditor(0, 0).isCellEditable(click(table, 1)));
			assertTrue(table.getCellEditor(0, 0).isCellEditable(click(table, 2)));
			assertTrue(table.getCellEditor(0, 1).isCellEditable(click(table, 1)));

			assertTrue(table.editCellAt(0, 0));
			JTextField field=(JTextField)table.getEditorComponent();
			assertEquals("5", field.getText());
			field.setText("x");
			// "x" does not parse as an Integer, so stopping fails and the edit stays open.
			assertFalse(table.getCellEditor().stopCellEditing());
			field.setText("42");
			field.postActionEvent();
			assertEquals(List.of(42, false), List.of(values[0], table.isEditing()));
			// With code 1, the first event covers only the edited cell, row 0 and column 0.
			assertEquals(List.of(0, 0, 0), List.of(events.get(0).getFirstRow(), events.get(0).getLastRow(), events.get(0).getColumn()));

			// Code 2 widens the event to the whole of row 0, reported as ALL_COLUMNS.
			changed[0]=2;
			table.editCellAt(0, 1);
			((JCheckBox)table.getEditorComponent()).doClick();
			assertEquals(false, values[1]);
			assertEquals(List.of(0, TableModelEvent.ALL_COLUMNS), List.of(events.get(1).getLastRow(), events.get(1).getColumn()));

			changed[0]=3;
			table.editCellAt(0, 2);
			// The Date editor is a container, and its first child is the text field.
			JTextField dateText=(JTextField)((JComponent)table.getEditorComponent()).getComponent(0);
			dateText.setText(FormatUtils.format(new GregorianCalendar(2024, 2, 3, 15, 30).getTime()));
			dateText.postActionEvent();
			// The text carries 15:30, but the stored value is the same day with no time of day.
			assertEquals(new GregorianCalendar(2024, 2, 3).getTime(), values[2]);
			// Code 3 gives an event whose last row is Integer.MAX_VALUE, which reaches past every
			// row.
			assertEquals(Integer.MAX_VALUE, events.get(2).getLastRow());
		});
	}

	@Test
	void objectTableModelKeepsOneEntryRow() throws Exception
	{
		invokeAndWait(() ->
		{
			// The column "names" holds Strings, and the last row is the entry row that a new value
			// is typed into.
			ObjectTableModel<String> model=new ObjectTableModel<>("names", String.class, null);
			SortableTable table=new SortableTable(model);
			for (String text : new String[]{"b", "a", ""})
			{
				// Each pass edits the last row, so "b" and "a" each add a row. The empty text
				// leaves the entry row as it was.
				table.editCellAt(model.getRowCount()-1, 0);
				((JTextField)table.getEditorComponent()).setText(text);
				table.getCellEditor().stopCellEditing();
			}
			// After sort, the order is still b, a, with the null entry row last.
			model.sort();
			assertEquals(Arrays.asList("b", "a", null), Arrays.asList(model.getObject(0), model.getObject(1), model.getObject(2)));
			// Clearing the text of row 0 removes "b", which leaves "a" and the entry row.
			table.editCellAt(0, 0);
			((JTextField)table.getEditorComponent()).setText("");
			table.getCellEditor().stopCellEditing();
			assertEquals(Arrays.asList("a", null), Arrays.asList(model.getObject(0), model.getObject(1)));
		});
	}
}
