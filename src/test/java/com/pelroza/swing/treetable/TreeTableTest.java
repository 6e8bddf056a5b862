/*
 * Checks TreeTable. It covers folding by clicking the icon of column 0, with children loaded only
 * once, and sorting that keeps subtrees under their parents. It also covers the indentation of
 * rendered and edited cells, editing of column 0, a row's own update reaching listeners, and
 * removal of a row with its subtree. Row loads three children, in the order 3, 1, 2, for each row
 * above depth 2, and counts its loads and listener installs.
 */
package com.pelroza.swing.treetable;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TreeTableTest
{
	static class Row extends TreeTableRow
	{
		int value;
		/**
		 * loads counts loadChildren calls. listeners goes up on each install and down on each
		 * removal.
		 */
		int loads;
		int listeners;

		Row(String name, int value)
		{
			super(name);
			this.value=value;
		}

		public Object getDisplayValue(int column, String property)
		{
			return column==0 ? getUserObject() : Integer.valueOf(value);
		}

		public void loadChildren()
		{
			loads++;
			// A child's value is the parent's value times 10 plus i, so row 1 gives 13, 11 and 12.
			if (getDepth()<2) for (int i : new int[]{3, 1, 2}) addChild(new Row(getUserObject()+"."+i, value*10+i));
		}

		public boolean isEditable(int column, String property)
		{
			return column==0;
		}

		public int setValue(Object value, int column, String property)
		{
			setUserObject(value);
			return 1;
		}

		public void installListener()
		{
			listeners++;
		}

		public void removeListener()
		{
			listeners--;
		}

		void rename(Object name)
		{
			setUserObject(name);
			fireRowUpdated();
		}
	}

	/**
	 * Column 1 of every visible row, in view order.
	 */
	static List<Object> values(TreeTableModel model)
	{
		List<Object> values=new ArrayList<Object>();
		for (int i=0; i<model.getRowCount(); i++) values.add(model.getValueAt(i, 1));
		return values;
	}

	/**
	 * Presses and releases the left button x pixels into column 0 of the row, 5 pixels down.
	 */
	static void press(TreeTable table, int row, int x, int clicks)
	{
		Rectangle r=table.getCellRect(row, 0, false);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x+x, r.y+5, clicks, false, MouseEvent.BUTTON1));
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, r.x+x, r.y+5, clicks, false, MouseEvent.BUTTON1));
	}

	@Test
	void foldSortEditAndRemove() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			TreeTableModel model=new TreeTableModel()
			{
				public int getColumnCount()
				{
					return 2;
				}
			};
			Row root=new Row("r", 0);
			model.setRoot(root);
			TreeTable table=new TreeTable(model);
			JFrame frame=new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(300, 300);
			frame.setVisible(true);
			assertEquals(1, model.getRowCount());
			assertEquals(0, root.loads);

			// a click on the icon expands, loading the children once
			press(table, 0, 7, 1);
			// x 7 hits the root's icon, and the children show in load order: 3, 1, 2.
			assertEquals(List.of(0, 3, 1, 2), values(model));
			// Row 2 is the child with value 1, and its icon sits one level further in, at x 27
			// instead of 7.
			press(table, 2, 27, 1);
			assertEquals(List.of(0, 3, 1, 13, 11, 12, 2), values(model));
			press(table, 0, 7, 1);
			assertEquals(List.of(0), values(model));
			press(table, 0, 7, 1);
			// Folding and unfolding the root does not load it again, and row 1 comes back
			// expanded.
			assertEquals(1, root.loads);
			assertEquals(List.of(0, 3, 1, 13, 11, 12, 2), values(model));
			// a click beside the icons does not fold
			press(table, 0, 15, 1);
			assertEquals(7, model.getRowCount());

			// the subtrees stay under their parents, and no selection is left past the rows
			model.addSortColumn(1, false);
			table.setRowSelectionInterval(2, 2);
			model.addSortColumn(1, false);
			// Within each parent, the values run down: 3, 2, 1, and the children of 1 follow it as
			// 13, 12, 11.
			assertEquals(List.of(0, 3, 2, 1, 13, 12, 11), values(model));
			assertEquals(-1, table.getSelectedRow());
			// The root has one installed listener left after the sorting.
			assertEquals(1, root.listeners);

			// children are drawn indented right of the icons
			TreeTableRowRenderer renderer=(TreeTableRowRenderer)table.prepareRenderer(table.getCellRenderer(4, 0), 4, 0);
			renderer.setBounds(0, 0, 200, 16);
			// Row 4 holds 13, two levels below the root, and is drawn at 60. Row 3, one level
			// down, edits at 40 below, which is 20 pixels per level.
			assertEquals(60, renderer.getComponent().getX());

			// a double click right of the icons edits column 0 there
			press(table, 3, 50, 2);
			assertTrue(table.isEditing());
			TreeTableCellPanel panel=(TreeTableCellPanel)table.getEditorComponent();
			assertEquals(40, panel.getComponent().getX());
			((JTextField)panel.getComponent()).setText("renamed");
			((JTextField)panel.getComponent()).postActionEvent();
			// Row 3 is the row with value 1, and its name now reads "renamed".
			assertEquals("renamed", model.getValueAt(3, 0));
			// a click on another row ends the edit with the typed text
			press(table, 3, 50, 2);
			((JTextField)((TreeTableCellPanel)table.getEditorComponent()).getComponent()).setText("again");
			press(table, 1, 50, 1);
			assertFalse(table.isEditing());
			assertEquals("again", model.getValueAt(3, 0));
			// text that the cell's format cannot parse keeps the edit open
			model.setValueAt(5, 3, 0);
			press(table, 3, 50, 2);
			((JTextField)((TreeTableCellPanel)table.getEditorComponent()).getComponent()).setText("x");
			press(table, 1, 50, 1);
			assertTrue(table.isEditing());
			table.getCellEditor().cancelCellEditing();
			// Cancelling keeps the 5.
			assertEquals(5, model.getValueAt(3, 0));

			Row one=(Row)model.getRow(3);
			// a row's own update reaches the table
			List<Integer> updated=new ArrayList<Integer>();
			// Records the first row of each event that the model sends.
			model.addTableModelListener(e -> updated.add(e.getFirstRow()));
			one.rename("third");
			// fireRowUpdated in rename gives one event for row 3.
			assertEquals(List.of(3), updated);
			// Removing the row with value 1 also drops 13, 12 and 11.
			root.removeChild(one);
			assertEquals(List.of(0, 3, 2), values(model));
			frame.dispose();
		});
	}
}
