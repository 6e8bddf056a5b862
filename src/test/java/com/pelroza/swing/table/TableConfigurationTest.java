/*
 * Checks that a table configuration takes header titles from a resource bundle and applies a fixed
 * sort. It also checks that a sort and column width set in one Swing pass come back in a later
 * pass that builds new tables. Each pass builds its table through the helper below. Between the
 * two passes, the configuration file property is pointed at another file and then back, around a
 * call to Configuration.getInstance().
 */
package com.pelroza.swing.table;

import static javax.swing.SwingUtilities.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.pelroza.cfg.Configuration;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.*;
import java.util.List;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class TableConfigurationTest
{
	static SortableTable table(TableConfiguration configuration)
	{
		DefaultSortableTableModel<Vector> model=new DefaultSortableTableModel<>("visible", "column", "other");
		// Each row holds (i even, "r"+i, 10-i), so the rows are r0=(true,10), r1=(false,9),
		// r2=(true,8) and r3=(false,7).
		for (int i=0; i<4; i++) model.addRow(new DefaultSortableTableRow(new Vector<>(List.of(i%2==0, "r"+i, 10-i))));
		TableController<Vector> controller=new TableController<>(model, configuration);
		controller.createComponent();
		return controller.getTable();
	}

	static List<Object> cells(SortableTable table, int column)
	{
		List<Object> values=new ArrayList<>();
		for (int row=0; row<table.getRowCount(); row++) values.add(table.getModel().getValueAt(row, column));
		return values;
	}

	@Test
	void titlesFromBundleFixedSortAndStoredSortInANewRun(@TempDir Path dir) throws Exception
	{
		String file=dir.resolve("c.properties").toString();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		invokeAndWait(() ->
		{
			SortableTable table=table(new FixedOrderTableConfiguration("k", Resources.class, "table.manageColumns", "-visible", "column"));
			assertEquals(List.of("Visible", "Column", "other"), List.of(table.getColumn("visible").getHeaderValue(), table.getColumn("column").getHeaderValue(), table.getColumn("other").getHeaderValue()));
			// The sort "-visible", "column" puts true before false and then orders by name, which
			// gives r0, r2, r1, r3.
			assertEquals(List.of("r0", "r2", "r1", "r3"), cells(table, 1));
			JTableHeader header=table.getTableHeader();
			Rectangle r=header.getHeaderRect(2);
			// A click on the "other" header orders the rows by 7, 8, 9, 10, which is r3, r2, r1,
			// r0.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x+5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(List.of("r3", "r2", "r1", "r0"), cells(table, 1));
			table.getColumn("other").setWidth(66);
		});
		// Runs an empty task so that anything the first pass queued on the event thread has
		// finished before the configuration is switched.
		invokeAndWait(() -> {});
		System.setProperty(Configuration.FILE_PROPERTY, file+"2");
		Configuration.getInstance();
		System.setProperty(Configuration.FILE_PROPERTY, file);
		invokeAndWait(() ->
		{
			SortableTable table=table(new DefaultTableConfiguration("k", Resources.class, "table.manageColumns"));
			// A default configuration under the same key "k" brings back the sort and width stored
			// in the first pass.
			assertEquals(List.of("r3", "r2", "r1", "r0"), cells(table, 1));
			assertEquals(66, table.getColumn("other").getWidth());
			// A fixed-order configuration applies its own sort in place of the stored one, but it
			// still takes the stored width.
			table=table(new FixedOrderTableConfiguration("k", Resources.class, "table.manageColumns", "-visible", "column"));
			assertEquals(List.of("r0", "r2", "r1", "r3"), cells(table, 1));
			assertEquals(66, table.getColumn("other").getWidth());
		});
	}
}
