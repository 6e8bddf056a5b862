/*
 * Checks SortableTable end to end: header clicks sort three kinds of rows, cells render by value
 * class and row style, tooltips come from rows, bean changes reach the model, and column order and
 * visibility are stored in the configuration file. model builds a bean row over Fruit, a Vector
 * row and an anonymous row that supplies its own values, style and tooltip. click dispatches a
 * synthetic header click, optionally with Ctrl, and headerIcon reads the sort icon the header
 * renderer draws for a column. Most work runs inside invokeAndWait, and an empty invokeAndWait
 * waits for event-thread tasks that were queued earlier.
 */
package com.pelroza.swing.table;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.cfg.Configuration;
import com.pelroza.swing.style.ColorPattern;
import com.pelroza.swing.style.ObjectStyle;
import com.pelroza.utils.PropertyChangeSource;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SortableTableTest
{
	/**
	 * Bean whose name setter fires a "name" change, so BeanTableRow can refresh the row.
	 */
	public static class Fruit implements PropertyChangeSource
	{
		private final PropertyChangeSupport support=new PropertyChangeSupport(this);
		private String name="Fig";

		public String getName() {return name;}
		public Double getAmount() {return 7.5;}
		public Date getDate() {return new Date(0);}
		public Boolean getFlag() {return true;}
		/**
		 * Arguments are evaluated left to right, so the old name is read before the assignment
		 * sets the new one.
		 */
		void setName(String name) {support.firePropertyChange("name", this.name, this.name=name);}
		public void addPropertyChangeListener(PropertyChangeListener l) {support.addPropertyChangeListener(l);}
		public void removePropertyChangeListener(PropertyChangeListener l) {support.removePropertyChangeListener(l);}
		public void addPropertyChangeListener(String p, PropertyChangeListener l) {support.addPropertyChangeListener(p, l);}
		public void removePropertyChangeListener(String p, PropertyChangeListener l) {support.removePropertyChangeListener(p, l);}
	}

	static DefaultSortableTableModel<Object> model(Fruit fig)
	{
		DefaultSortableTableModel<Object> model=new DefaultSortableTableModel<>("name", "amount", "date", "flag");
		model.addRow(new BeanTableRow<Object>(fig));
		model.addRow((SortableTableRow)new DefaultSortableTableRow(new Vector<>(Arrays.asList("Apple", 12.25, new Date(3456789000L), false))));
		model.addRow(new SortableTableRow<Object>("Pear")
		{
			// Pear gives values only for name and amount; date and flag are null.
			public Object getDisplayValue(int column, String property) {return column==0 ? "Pear" : column==1 ? 3.0 : null;}
			public ObjectStyle getCellStyle(int column, String property) {return new ObjectStyle(Color.red, Color.yellow);}
			public Object getToolTipText(int column, String property) {return "tip "+property;}
		});
		return model;
	}

	static void click(SortableTable table, int column, boolean ctrl)
	{
		JTableHeader header=table.getTableHeader();
		Rectangle r=header.getHeaderRect(column);
		// Clicks 5 pixels inside the left edge of the column's header cell; Ctrl adds the column
		// to the current sort.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, ctrl ? InputEvent.CTRL_DOWN_MASK : 0, r.x+5, 5, 1, false, MouseEvent.BUTTON1));
	}

	static List<Object> column(JTable table, int column)
	{
		List<Object> values=new ArrayList<>();
		for (int row=0; row<table.getRowCount(); row++) values.add(table.getValueAt(row, column));
		return values;
	}

	static Icon headerIcon(JTable table, int column)
	{
		// The icon shows the sort state and is null when the column is not sorted.
		return ((JLabel)table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, "t", false, false, -1, column)).getIcon();
	}

	static Component render(JTable table, int row, int column)
	{
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	void headerSortsAndCellsRenderPerClassAndStyle() throws Exception
	{
		Fruit fig=new Fruit();
		List<TableModelEvent> events=new ArrayList<>();
		SortableTable[] t=new SortableTable[1];
		invokeAndWait(() ->
		{
			SortableTable table=t[0]=new SortableTable(model(fig));
			DynamicTableModel model=(DynamicTableModel)table.getModel();
			click(table, 1, false);
			// The amounts are Pear 3.0, Fig 7.5 and Apple 12.25, so ascending gives Pear, Fig,
			// Apple, and the second click reverses it.
			assertEquals(List.of("Pear", "Fig", "Apple"), column(table, 0));
			assertNotNull(headerIcon(table, 1));
			click(table, 1, false);
			assertEquals(List.of("Apple", "Fig", "Pear"), column(table, 0));
			click(table, 1, false);
			assertEquals(-1, model.getSortIndex(1));
			assertNull(headerIcon(table, 1));
			click(table, 3, false);
			// A plain click sorts by flag, then Ctrl adds name as the second rank, 1.
			click(table, 0, true);
			assertEquals(List.of("Apple", "Fig", "Pear"), column(table, 0));
			assertEquals(1, model.getSortIndex(0));

			JLabel amount=(JLabel)render(table, 0, 1);
			// Row 0 is now Apple; the Double renders as "12.25", aligned trailing.
			assertEquals("12.25", amount.getText());
			assertEquals(SwingConstants.TRAILING, amount.getHorizontalAlignment());
			assertEquals(DateFormat.getDateInstance().format(new Date(3456789000L)), ((JLabel)render(table, 0, 2)).getText());
			// Booleans render as check boxes: Apple false, Fig true.
			assertFalse(((JCheckBox)render(table, 0, 3)).isSelected());
			assertTrue(((JCheckBox)render(table, 1, 3)).isSelected());
			Component styled=render(table, 2, 0);
			assertEquals(List.of(Color.red, Color.yellow), List.of(styled.getForeground(), styled.getBackground()));
			Component plain=render(table, 0, 0);
			// A row without a style takes the table's own colors.
			assertEquals(List.of(table.getForeground(), table.getBackground()), List.of(plain.getForeground(), plain.getBackground()));
			Rectangle r=table.getCellRect(2, 1, false);
			// The tooltip comes from the Pear row's getToolTipText with the column's property
			// name.
			assertEquals("tip amount", table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, r.x+2, r.y+2, 0, false)));
			model.addTableModelListener(events::add);
			fig.setName("Kiwi");
		});
		// Waits for event-thread work queued by the property change before checking the events.
		invokeAndWait(() -> {});
		// Fig is at row 1 of the sorted model, so the update names row 1.
		assertEquals(List.of(1, 1, TableModelEvent.UPDATE), List.of(events.get(0).getFirstRow(), events.get(0).getLastRow(), events.get(0).getType()));
		assertEquals("Kiwi", t[0].getValueAt(1, 0));
	}

	@Test
	void rendererTakesEachCellsStyleOnly() throws Exception
	{
		invokeAndWait(() ->
		{
			JTable table=new JTable(1, 1);
			ObjectStyle style=new ObjectStyle(Color.red, Color.yellow);
			// The style's HALF pattern leaves the renderer non-opaque even with a row background
			// set.
			style.setColorPattern(ColorPattern.HALF);
			style.setFont(new Font(Font.DIALOG, Font.BOLD, 15));
			ObjectRenderer renderer=TableRendererFactory.getInstance().getRenderer(String.class, null, style);
			renderer.setRowBackground(Color.blue);
			Component c=renderer.getTableCellRendererComponent(table, "x", false, false, 0, 0);
			assertEquals(List.of(false, 15, Color.red), List.of(c.isOpaque(), c.getFont().getSize(), c.getForeground()));
			c=renderer.cloneRenderer().getTableCellRendererComponent(table, "x", true, false, 0, 0);
			// A selected cell from the cloned renderer is opaque and uses the table's selection
			// background.
			assertEquals(List.of(true, table.getSelectionBackground()), List.of(c.isOpaque(), c.getBackground()));
			c=TableRendererFactory.getInstance().getRenderer(String.class, null, null).getTableCellRendererComponent(table, "x", false, false, 0, 0);
			// A renderer built without a style is opaque and takes the table's background and
			// font.
			assertEquals(List.of(true, table.getBackground(), table.getFont()), List.of(c.isOpaque(), c.getBackground(), c.getFont()));
		});
	}

	@Test
	void columnOrderAndHiddenColumnsAreStoredAcrossRuns(@TempDir Path dir) throws Exception
	{
		String file=dir.resolve("c.properties").toString();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		invokeAndWait(() ->
		{
			BaseTableConfiguration cfg=new BaseTableConfiguration(Configuration.getInstance(), "t");
			cfg.setIndex("flag", 0);
			// Flag moves to position 0 and date is hidden, giving flag, name and amount.
			cfg.setVisible("date", false);
			SortableTable table=new SortableTable(model(new Fruit()));
			table.configure(cfg);
			assertEquals(List.of("flag", "name", "amount"), ids(table));
			table.moveColumn(2, 0);
			SortableColumnModel cm=(SortableColumnModel)table.getColumnModel();
			// Moving amount to the front gives amount, flag and name; the column model then keeps
			// all columns but only the first two visible.
			cm.setColumns(new Vector<>(cm.getAllColumns()), new Vector<>(cm.getVisibleColumns().subList(0, 2)));
		});
		// Waits for queued event-thread work before the configuration file is read again.
		invokeAndWait(() -> {});
		System.setProperty(Configuration.FILE_PROPERTY, file+"2");
		Configuration.getInstance();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		invokeAndWait(() ->
		{
			SortableTable table=new SortableTable(model(new Fruit()));
			table.configure(new BaseTableConfiguration(Configuration.getInstance(), "t"));
			// The second table gets the order and visibility stored by the first: amount and flag
			// visible, with name and date kept after them.
			assertEquals(List.of("amount", "flag"), ids(table));
			assertEquals(List.of("amount", "flag", "name", "date"), ((SortableColumnModel)table.getColumnModel()).getAllColumns().stream().map(TableColumn::getIdentifier).toList());
			table.sizeColumnsToFit(true, true);
			// Fitting keeps amount under 100 pixels but no narrower than its rendered cell.
			assertTrue(table.getColumn("amount").getWidth()<100);
			assertTrue(table.getColumn("amount").getWidth()>=render(table, 0, 0).getPreferredSize().width);
		});
		invokeAndWait(() -> {});
	}

	/**
	 * Identifiers of the visible columns in view order, not the header values.
	 */
	static List<Object> ids(JTable table)
	{
		List<Object> ids=new ArrayList<>();
		for (int i=0; i<table.getColumnCount(); i++) ids.add(table.getColumnModel().getColumn(i).getIdentifier());
		return ids;
	}
}
