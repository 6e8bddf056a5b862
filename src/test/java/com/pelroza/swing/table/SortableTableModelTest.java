/*
 * Tests sorting, row tracking and column visibility in the sortable table models, mostly without a
 * window. Row is a DefaultSortableTableRow with a sort priority, and it counts the model's
 * installListener and removeListener calls, so a count of 0 shows that the model has released the
 * row. column reads a column's values through the model in row order. The sort tests trace each
 * click through addSortColumn and check both the row order and the sort rank of each column, where
 * -1 means the column is not sorted.
 */
package com.pelroza.swing.table;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

public class SortableTableModelTest
{
	static List<Object> column(SortableTableModel<?> model, int column)
	{
		List<Object> values=new ArrayList<>();
		for (int row=0; row<model.getRowCount(); row++) values.add(model.getValueAt(row, column));
		return values;
	}

	static class Row extends DefaultSortableTableRow
	{
		/**
		 * listeners goes up on install and down on remove; 1 means the model still tracks the row.
		 */
		int priority, listeners;

		Row(int priority, Object... values)
		{
			super(new Vector<>(Arrays.asList(values)));
			this.priority=priority;
		}

		public int getSortPriority() {return priority;}
		public void installListener() {listeners++;}
		public void removeListener() {listeners--;}
	}

	@Test
	void sortCyclesAddsColumnsAndKeepsPriorityRowsLast()
	{
		DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("a", "b");
		// Row z has priority 1 and stays after the priority-0 rows in both sort directions.
		model.addRow(new Row(1, "z", 0));
		model.addRow(new Row(0, "b", 2));
		model.addRow(new Row(0, "a", 2));
		model.addRow(new Row(0, "c", 1));
		model.addSortColumn(0, false);
		assertEquals(List.of("a", "b", "c", "z"), column(model, 0));
		model.addSortColumn(0, false);
		assertEquals(List.of("c", "b", "a", "z"), column(model, 0));
		assertEquals(TableConstants.DESCEND, model.getSortDescription(0).getDirection());
		// A third plain click on the same column removes the sort.
		model.addSortColumn(0, false);
		assertEquals(List.of(-1, -1), List.of(model.getSortIndex(0), model.getSortIndex(1)));
		model.addSortColumn(1, false);
		// Sorting by b ascending puts c (1) first; a and b tie on 2 and are ordered by column a,
		// the Ctrl-added second rank, giving c, a, b, z.
		model.addSortColumn(0, true);
		assertEquals(List.of("c", "a", "b", "z"), column(model, 0));
		assertEquals(List.of(1, 0), List.of(model.getSortIndex(0), model.getSortIndex(1)));
		// Ctrl on an ascending column flips it and moves it to the last rank, then drops it.
		model.addSortColumn(1, true);
		assertEquals(List.of(0, 1), List.of(model.getSortIndex(0), model.getSortIndex(1)));
		// With column 0 now at rank 0, the rows go back to a, b, c, z.
		assertEquals(List.of("a", "b", "c", "z"), column(model, 0));
		model.addSortColumn(1, true);
		assertNull(model.getSortDescription(1));
		// Without Ctrl a click on one of several sort columns sorts by it alone, ascending.
		model.addSortColumn(1, true);
		model.addSortColumn(0, false);
		assertEquals(List.of(0, -1), List.of(model.getSortIndex(0), model.getSortIndex(1)));
	}

	@Test
	void rowsAreTrackedWhileInTheModel() throws Exception
	{
		DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("a");
		Row r1=new Row(0, "x"), r2=new Row(0, "y"), r3=new Row(0, "w");
		List<TableModelEvent> events=new ArrayList<>();
		model.addRow(r1);
		model.addRow(r2);
		// Inserting w at index 0 gives the order w, x, y, so r2 sits at row 2.
		model.addRowAt(r3, 0);
		model.addTableModelListener(events::add);
		r2.fireRowUpdated();
		assertEquals(List.of(2, 2, TableModelEvent.UPDATE), List.of(events.get(0).getFirstRow(), events.get(0).getLastRow(), events.get(0).getType()));
		// A new Vector holding the same value as r1 gives -1.
		assertEquals(List.of(1, 2, -1), List.of(model.indexOf(r1.getUserObject()), model.indexOf(r2.getUserObject()), model.indexOf(new Vector<>(List.of("x")))));
		assertSame(r3, model.removeRowAt(0));
		model.removeRow(r1);
		assertEquals(List.of(0, 0, 1), List.of(r3.listeners, r1.listeners, r2.listeners));
		// Updates from a row already removed are not passed on; the 3 events are the update and
		// the two removals.
		r1.fireRowUpdated();
		assertEquals(3, events.size());
		model.clear();
		// clear releases the last tracked row and empties the model.
		assertEquals(List.of(0, 0), List.of(r2.listeners, model.getRowCount()));
	}

	@Test
	void objectTableModelKeepsOneEntryRowLast()
	{
		ObjectTableModel<String> model=new ObjectTableModel<>("names", String.class, null);
		// The trailing null row is the entry row and stays last after a descending sort.
		model.setObjects(List.of("b", "c"));
		model.addSortColumn(0, false);
		model.addSortColumn(0, false);
		assertEquals(Arrays.asList("c", "b", null), column(model, 0));
		// A value put into the entry row adds "a" as a real row and a new null row after it,
		// without resorting.
		model.setValueAt("a", 2, 0);
		assertEquals(Arrays.asList("c", "b", "a", null), column(model, 0));
		assertTrue(model.isCellEditable(3, 0));
		// Setting a row's value to null removes that row, here b.
		model.setValueAt(null, 1, 0);
		model.sort();
		assertEquals(Arrays.asList("c", "a", null), column(model, 0));
	}

	@Test
	void mutableModelShowsAndHidesNamedColumns() throws Exception
	{
		// Columns a and b start visible and c is available but hidden; each display value is the
		// property name plus the row's object, so row "1" shows b1 and c1.
		MutableSortableTableModel<String> model=new MutableSortableTableModel<>(new String[]{"a", "b"}, new String[]{"c"}) {};
		for (String value : List.of("2", "1")) model.addRow(new SortableTableRow<>(value)
		{
			public Object getDisplayValue(int column, String property) {return property+getUserObject();}
		});
		invokeAndWait(() ->
		{
			SortableTable table=new SortableTable(model);
			model.addSortColumn(1, false);
			// setColumnVisible reports whether anything changed, so the second call on c gives
			// false.
			assertTrue(model.setColumnVisible("c", true));
			assertFalse(model.setColumnVisible("c", true));
			assertTrue(model.setColumnVisible("a", false));
			// The structure event makes the table rebuild its columns from the new visible set.
			model.fireTableStructureChanged();
			assertEquals(List.of("b1", "c1"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1)));
			// the sort by b, now column 0, is dropped rather than moved to c; a Ctrl-click sorts
			assertEquals(-1, model.getSortIndex(1));
			model.addSortColumn(0, true);
			assertEquals(List.of(0, -1), List.of(model.getSortIndex(0), model.getSortIndex(1)));
			assertEquals("c", table.getColumnModel().getColumn(1).getHeaderValue());
			assertEquals(Set.of("a", "b", "c"), Set.of(model.getAllColumnNames()));
			assertFalse(model.isColumnVisible("a"));
		});
	}
}
